/*
 * Runs the sending thread: it reads audio from the context buffer, encodes it with AMR on 2g and
 * Speex otherwise, merges chunks into packets, and hands them to RecognizerHttpClient one at a
 * time. start must run before run, because it creates and wires the HTTP client, loads the codecs,
 * and either requests auth or reuses a cached clock offset. The loop is driven by authState (-1
 * needs auth, 0 pending, 1 ready) and ackState (-1 idle, 0 awaiting reply), which the HTTP
 * callbacks change before waking the thread. stop ends the loop, while abort also disconnects.
 */
package com.qq.wx.voice.recognizer;

import android.util.Log;

import com.qq.wx.voice.util.DataStoreManager;
import com.qq.wx.voice.util.Hex;
import com.qq.wx.voice.vad.TRAmr;
import com.qq.wx.voice.vad.TRAmrException;
import com.qq.wx.voice.vad.TRSpeex;
import com.qq.wx.voice.vad.TRSpeexException;

import java.util.LinkedList;
import java.util.Random;

final class VoiceRecognizerSender implements Runnable {
    /**
     * length counts the unencoded bytes read, while data holds the encoded bytes.
     */
    private final class AudioPacket {
		public byte[] data;
		public int length;
		public int end;
		public int seq;
		
		public AudioPacket(byte[] data, int length, int seq, int end) {
			this.length = length;
			this.seq = seq;
			this.end = end;
			
			this.data = null;
			
			if (data != null && data.length > 0) {
				this.data = new byte[data.length];
				System.arraycopy(data, 0, this.data, 0, data.length);
			}
		}
	}
	
	private RecognizerContext mContext = null;
	private RecognizerHttpClient mHttpSender = null;
	private int mDataSeq = 0;
	private int mReadLen = 0;
	/**
	 * Bytes read per chunk, reset in run to 8320 on 2g or 16640 otherwise; mAudioData holds 16640,
	 * so either value fits.
	 */
	private int mCapacity = 8320;
	protected String voiceId = null;
	private byte[] mAudioData = null;
	protected int authState = -1;
	protected boolean connected = true;
	protected int ackState;
	/**
	 * Set to 0 by buildPacket when semantic parameters were sent; handleResponse then resets the
	 * semantics once and sets it back to -1.
	 */
	protected int resultState = -1;
	/**
	 * Guards changes to running, ackState and authState made from the HTTP callbacks.
	 */
	protected Object lock = new Object();
	protected boolean running = false;
	/**
	 * Once the final chunk has been read, the loop stops reading and only sends or pauses until
	 * the end packet goes out.
	 */
	private boolean lastPkg;
	private TRSpeex mSpeex;
	private boolean speexAvalid;
	private TRAmr mAmr;
	private boolean amrAvalid;
	private int packCount = 0;
	
	VoiceRecognizerSender (RecognizerContext context) {
		mContext = context;
		speexAvalid = false;
		mSpeex = new TRSpeex();
		mAmr = new TRAmr();
	}
	
	/**
	 * Copies the first dataLen bytes and returns them unencoded if the codec did not initialise;
	 * returns null for empty input. Shares the object's monitor with release.
	 */
	private synchronized byte[] encodeSpeex(byte[] srcData, int dataLen) throws TRSpeexException {
		byte[] destData = null;
		if (srcData != null && dataLen > 0) {
			destData = new byte[dataLen];
			System.arraycopy(srcData, 0, destData, 0, dataLen);
			if(speexAvalid) {
				try {
					destData = mSpeex.speexEncode(destData, 0, dataLen);
				} catch (TRSpeexException e) {
				    e.printStackTrace();
					throw e;
				} 
			}
		}
		return destData;
	}
	
	private synchronized byte[] encodeAmr(byte[] srcData, int dataLen) throws TRAmrException {
        byte[] destData = null;
        if (srcData != null && dataLen > 0) {
            destData = new byte[dataLen];
            System.arraycopy(srcData, 0, destData, 0, dataLen);
            if(amrAvalid) {
                try {
                    destData = mAmr.encode(destData, 0, dataLen);
                } catch (TRAmrException e) {
                    e.printStackTrace();
                    throw e;
                } 
            }
        }
        return destData;
    }
	
	/**
	 * 线程等待函数，最多等待1秒，可由sender.wake() [notify()]唤醒
	 */
	private synchronized void pause() throws InterruptedException {
		this.wait(1000);
	}
	
	/**
	 * 开始识别操作初始化
	 * 
	 * @return 0表示成功，-1表示失败
	 */
	public final int start() {
		// The codecs are set up once; an init result of -103 also counts as usable. Without a
		// cached offset an auth request is sent; otherwise sending can begin at once.
		int iResult = -1;

		mHttpSender = new RecognizerHttpClient();
		mHttpSender.attach(this, mContext);
		mContext.getHttpClient().setListener(mHttpSender);
		
		mAudioData = new byte[16640];
		ackState = -1;
        
        if(!speexAvalid) {
            int speexResult = mSpeex.speexInit();
            if (speexResult == 0 || speexResult == -103) {
                speexAvalid = true;
            }
            
            int amrResult = mAmr.init();
            if (amrResult == 0 || amrResult == -103) {
                amrAvalid = true;
            }
        }
        
		if (DataStoreManager.NULLNUM == mContext.getCachedTimeOffset()) {
			iResult = requestAuth();
		} else {
		    mHttpSender.setTimeOffset(mContext.getCachedTimeOffset());
		    authState = 1;
		    ackState = -1;
		    
		    iResult = 0;
		}

		return iResult;
	}
	
	public final synchronized void release() {
        if (speexAvalid) {
            mSpeex.speexRelease();
            speexAvalid = false;
        }
        if (amrAvalid) {
            mAmr.release();
            amrAvalid = false;
        }
	}

	/**
	 * 正常结束发包操作
	 */
	public final int stop() {
		// Ends the loop after its current pass, so packets still in the queue are not sent.
		synchronized(lock) {		// 业务层主动调用
		    running = false;
		}
		return 0;
	}

	/** 
	 * 异常退出时调用，断开连接并停止发包线程
	 * 
	 * @return 断开连接的结果
	 */
	protected final int abort() {
		// Disconnects first, then clears running and wakes the thread, so a paused loop exits
		// within one pass.
		int iResult = 0;

		if (mContext != null && mContext.getHttpClient() != null) {
			iResult = mContext.getHttpClient().disconnect();
			synchronized (lock) {
			    running = false;
			    wake();
			}
		}

		return iResult;
	}

	public final synchronized void wake() {
		this.notify();
	}

	/**
	 * Sets auth to pending and ackState to 0, so the loop neither requests auth again nor sends
	 * audio until the reply arrives.
	 */
	protected final int requestAuth() {
		authState = 0;
		ackState = 0;
		
		return mHttpSender.sendRequest(null, 1);
	}
	
	@Override
	public final void run() {
		outStop:
		{
			// A new voiceId is made for each run, as the hex MD5 of the device guid, the current
			// time and a random number.
			String timeStr = String.valueOf(System.currentTimeMillis());
			String random = String.valueOf(new Random().nextLong());
			StringBuilder sb = new StringBuilder(String.valueOf(mContext.device.getGuid())).append(timeStr).append(random);
			sb.append((String) null);
			voiceId  = Hex.encode(Hex.generateMD5(sb.toString().getBytes()));
			
			running = true;
			lastPkg = false;
			ackState = -1;
			resultState = -1;
			
			mAmr.reset();
				
			if (mContext.device.getNetType() == "2g") {
                mCapacity = 8320;
            } else {
                mCapacity = 16640;
            }
			
			LinkedList<AudioPacket> encodePackList = new LinkedList<AudioPacket>();
			while (running) {
				Log.d("VoiceRecognizerSender", "mAuthorizedState = "+authState);
				Log.d("VoiceRecognizerSender", "encodePackList.size() = "+encodePackList.size());
				
				// Set to pending before sending, so the next pass does not send a second request.
				if (-1 == authState) {
					// 重新获取授权
					authState = 0;
					mHttpSender.sendRequest(null, 1);
				} else if (1 == authState && -1 == ackState 
						&& encodePackList.size() > 0) {
					// 发包状态为空闲并且打包表中有未发送的包
					AudioPacket audioPack = encodePackList.removeFirst();
					byte[] packet = null;
					try {
						packet = mHttpSender.buildPacket(audioPack.data, audioPack.length, audioPack.seq, audioPack.end);
					} catch (RecognizerException e) {
						e.printStackTrace();
					}
					
					// The final packet ends the loop once it has been sent.
					if (audioPack.end == 1) {
						running = false;
					}
					// ackState is set before sendRequest, so that a fast reply setting it back to
					// -1 is not overwritten.
					synchronized(lock) {
					    ackState = 0;
					}
					if (packet == null) {
						mContext.listener.onError(10122);
						abort();
						break outStop;
					} else {
						packCount ++;
						mHttpSender.sendRequest(packet, 6);
					}
				} else if (mContext.buffer.remaining() < mCapacity && !mContext.recordEnded || lastPkg) {
					// 暂缓发送，使数据积累到指定长度
					try {
						pause();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} else {
					// The seq is taken before the read, so it labels this chunk; lastPkg is true
					// only when recording has ended and the buffer reports its end.
					synchronized (mContext.dataLock) {
						mDataSeq = mContext.buffer.nextSeq();
						mReadLen = mContext.buffer.read(mAudioData, mCapacity);
						
						Log.d("VoiceRecognizerSender", "mDataSeq = "+mDataSeq);
						Log.d("VoiceRecognizerSender", "mReadLen = "+mReadLen);
						Log.d("VoiceRecognizerSender", "surplus = "+mContext.buffer.remaining());
						if(mContext.recordEnded && mContext.buffer.isEnd()) {
						    lastPkg = true;
						} else {
						    lastPkg = false;
						}
					}
					byte[] encodeData = null;
					if (mContext.device.getNetType() == "2g") {
                        try {
                            encodeData = encodeAmr(mAudioData, mReadLen);
                        } catch (TRAmrException e) {
                            e.printStackTrace();
                            mContext.listener.onError(e.getErrorCode());
                            abort();
                            break outStop;
                        }
                    } else {
                        try {
                            encodeData = encodeSpeex(mAudioData, mReadLen);
                        } catch (TRSpeexException e) {
                            e.printStackTrace();
                            mContext.listener.onError(e.getErrorCode());
                            abort();
                            break outStop;
                        }
                    }
					
					// A new chunk is merged into the last queued packet while the raw total stays
					// within 133120 bytes on 2g or 266240 otherwise; for example 16640 + 16640 =
					// 33280 merges. The merged packet keeps its first seq and takes the current
					// end flag.
					if (!encodePackList.isEmpty() && 
					        (((mContext.device.getNetType() == "2g") && encodePackList.getLast().length + mReadLen <= 133120) 
					         || (mContext.device.getNetType() != "2g") && encodePackList.getLast().length + mReadLen <= 266240)) {
						AudioPacket audioPack = encodePackList.removeLast();
						if (encodeData != null) {
							byte[] data = new byte[audioPack.data.length + encodeData.length];
							System.arraycopy(audioPack.data, 0, data, 0, audioPack.data.length);
							System.arraycopy(encodeData, 0, data, audioPack.data.length, encodeData.length);
							encodePackList.add(new AudioPacket(data, 
									audioPack.length + mReadLen, audioPack.seq, lastPkg ? 1 : 0));
						} else {
							// Nothing was read, so only the end flag of the queued packet changes.
							audioPack.end = lastPkg ? 1 : 0;
							encodePackList.add(audioPack);
						}
					} else {
					    encodePackList.add(new AudioPacket(encodeData, mReadLen, mDataSeq, lastPkg ? 1 : 0));
					}
				}
			}
		}
		
		// Reports completion only when the context state is 1 at exit.
		if (mContext.state == 1) {
		    mContext.callback.onFinish(0);
        }
	}
}
