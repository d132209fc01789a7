/*
 * Runs the network side of a recognition session: it turns audio chunks into encrypted request
 * bodies, sends auth (cmd 1) and audio (cmd 6) requests through the context's HTTP client, and
 * turns each reply into state changes on the sender thread or calls on the listener. The sender
 * calls buildPacket and then sendRequest. Each reply enters onHttpResponse, which screens
 * transport errors through handleErrorCode before handleResponse parses the JSON body. A
 * successful auth fixes the clock offset and sets authState to 1. An audio reply either resends
 * the saved packet or sets ackState back to idle, and then wakes the sender so it can go on.
 */
package com.qq.wx.voice.recognizer;

import android.text.TextUtils;
import android.util.Log;

import com.qq.wx.net.HttpClientListener;
import com.qq.wx.net.UrlInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class RecognizerHttpClient implements HttpClientListener {
	private String mTag = "VoiceRecognizerHttp";
	/**
	 * Last URL built by sendRequest; it stays null until a known cmd is sent, and both resend
	 * paths give up with an error while it is null.
	 */
	private String mUrl = null;
	private long mTimeOffset = 0;	// 客户端时间与服务器时间的差值
	/**
	 * Seq of the most recently built packet, compared against the server's ack_offset.
	 */
	private int mAckOffset = 0;
	private long mTimestamp = 0;	// 服务器返回的时间戳
	/**
	 * True after switching to a server-supplied address; it allows one fallback to the default
	 * server when a request fails.
	 */
	private boolean mIsDnsBack = false;
	private String mIP = null;
	private int mPort = 0;
	/**
	 * Copy of the last built packet, kept so it can be resent; it is cleared after each resend.
	 */
	private HttpPacket mSendPacket;
	private VoiceRecognizerSender mSender = null;
	private RecognizerContext mContext = null;
	/**
	 * Set to 1 after the one auth retry that codes 20103 and 40001 allow; handleResponse puts it
	 * back to 0 whenever it reaches its end.
	 */
	private int mIsAuthRetry = 0;
	
	public RecognizerHttpClient() {
	}
	
	/**
	 * Returns 0 when iError is 0 so the caller goes on, 1 when the error was absorbed by a resend
	 * or an abort, and -1 after reporting and finishing; for example -103 while on a DNS address
	 * switches back and resends, but -103 on the default server is reported as -202.
	 */
	private int handleErrorCode(int errorCode) {
		boolean resend;
		if (errorCode == 0) {
			return 0;
		} else if (-104 == errorCode) {
			// Aborts the context with code 32 without calling the listener.
			mContext.abortWithCode(32);
			return 1;
		} else if (mIsDnsBack && (-103 == errorCode || (errorCode < 100 && errorCode > 0))) {
			// 切换回默认服务器后重发
			mIsDnsBack = false;
			// mIsDnsBack is cleared first, so a second failure on the default server goes to the
			// reporting branch instead of looping.
			mContext.getHttpClient().setServerEx(UrlInfo.Domain.getBytes(), UrlInfo.Host.getBytes(), UrlInfo.Port);
			resend = true;
		} else {
			resend = false;
		}

		if (resend) {
			if (mUrl == null) {
				mContext.listener.onError(10123);
				finish(false);
				return -1;
			}
			if (mSendPacket == null) {
				mContext.listener.onError(10124);
				finish(false);
				return -1;
			}
			byte[] packet = null;
			try {
				// Rebuilding stamps a fresh timestamp and replaces mSendPacket, which the next
				// lines clear once the packet is sent.
				packet = buildPacket(mSendPacket.data, mSendPacket.length, mSendPacket.seq, mSendPacket.end);
			} catch (RecognizerException e) {
				e.printStackTrace();
			}
			sendRequest(packet, 6);
			mSendPacket = null;
			return 1;
		} else {
			// Two codes are remapped for the listener; every other code is passed through
			// unchanged.
			if (-103 == errorCode) {
			    mContext.listener.onError(-202);
			} else if (10120 == errorCode) {
			    mContext.listener.onError(-201);
			} else {
			    mContext.listener.onError(errorCode);
            }
			
			finish(true);
		}

		return -1;
	}
	
	/**
	 * Parses the JSON reply and returns 0 on success, 1 when an auth retry was started, and -1
	 * after an error has been reported; the dns and cr fields are read for both commands before
	 * branching on cmd.
	 */
	private int handleResponse(int cmd, byte[] data) throws JSONException {
		if (data == null) {
			mContext.listener.onError(10125);
			finish(true);
			return -1;
		} else {
			int retCode = 0;
			String resp = "";
			JSONObject jsResp;
			try {
                resp = new String(data, "UTF-8");
                jsResp = new JSONObject(resp);
                // 服务器下发DNS地址时，切换到该地址
                if (!UrlInfo.IsPureRes && jsResp.has("dns")) {
                    JSONArray jsDns = jsResp.getJSONArray("dns"); 
                    if (jsDns.length() > 0) {
                        String[] address = jsDns.getString(0).split(":");
                        if (address.length == 2) {
                            mIP = address[0];
                            mPort = Integer.parseInt(address[1]);
                            mContext.getHttpClient().setServerEx(mIP.getBytes(), UrlInfo.Host.getBytes(), mPort);
                            mIsDnsBack = true;
                            // Dropping the open connection makes the next request go to the new
                            // address.
                            if (mSender.connected) {
                            	mSender.connected = false;
                            	mContext.getHttpClient().disconnect();
                            }
                        }
                    }
                }
                
                // crFlag later decides whether buildPacket adds the semantic parameters to the
                // final packet.
                if (jsResp.has("cr")) {
                    if(jsResp.getInt("cr") == 1) {
                        mContext.crFlag = true;
                    } else {
                    	mContext.crFlag = false;
                    }
                }
			} catch (Exception e) {
				e.printStackTrace();
				mContext.listener.onError(10101);
				finish(false);
				
				return -1;
			}

			if (1 == cmd) {
			    // A reply without ret counts as success.
			    if (jsResp.has("ret")) {
                    retCode = jsResp.getInt("ret");
                }
				if (retCode == 0) {
					if (!jsResp.has("timestamp")) {
						mContext.listener.onError(10121);
						finish(false);
						return -1;
					}
					mTimestamp = Long.parseLong((String)jsResp.get("timestamp"));
					long curTime = System.currentTimeMillis()/1000;
					// Example: local clock 1000 s and server timestamp 990 give an offset of 10,
					// so buildPacket later sends 1490 when the local clock reads 1500.
					mTimeOffset = curTime - mTimestamp;
					mContext.setTimeOffset(mTimeOffset);
					synchronized (mContext.dataLock){
					    // authState 1 with ackState -1 is the state in which the run loop sends
					    // the next queued packet.
					    mSender.authState = 1;
                        mSender.ackState = -1;
                    }
					mSender.wake();
				} else if (20103 == retCode || 40001 == retCode) {
                    // A failed retry reports the raw code and finishes.
                    if (mIsAuthRetry == 0) {
                        mIsAuthRetry = 1;
                        mSender.requestAuth();
                        return 1;
                    } else {
                        mContext.listener.onError(retCode);
                        finish(false);
                        return -1;
                    }
                }else {
					mContext.listener.onError(retCode);
					finish(false);
					return -1;
				}
			} else if (6 == cmd){
				VoiceRecognizerResult result;
				if (jsResp.has("ret")) {
                    retCode = (Integer)jsResp.get("ret");
                }
				// authState -1 makes the run loop request auth again; the buffered audio is
				// dropped under the same lock.
				if (20103 == retCode) {
					synchronized (mSender.lock) {
						mSender.authState = -1;
						mContext.buffer.clear();
					}
				} else if (0 == retCode) {
				    // A reply carrying res holds the final result: it is delivered, and then the
				    // context is finished and the sender aborted.
				    if (jsResp.has("res")) {   // 识别结果包
				        if(UrlInfo.IsPureRes){
                            result = new VoiceRecognizerResult();
                            result.type = 1;
                            result.httpRes = data;
                            mContext.listener.onResult(result);
                        } else {
                            // resultState 0 means buildPacket sent semantic parameters, so the
                            // semantic state is reset once for this result.
                            if (mSender.resultState == 0) {
                                mContext.semantic.reset();
                                mSender.resultState = -1;
                            }
                            try {
                                result = parseResult(jsResp);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                mContext.listener.onError(10101);
                                finish(false);
                                return -1;
                            }
                            mContext.listener.onResult(result);
                        }
                        mContext.finish(true);
                        mSender.abort();
                        
                        return 0;
                    } else if (jsResp.has("ack_offset")) {
                    	int ackOffset;
                    	try {
                            ackOffset = jsResp.getInt("ack_offset");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mContext.listener.onError(10101);
                            finish(false);
                            return -1;
                        }
						// An ack_offset equal to the last built seq makes the client resend the
						// saved packet, a smaller one is an error, and a larger one sets ackState
						// back to idle so the next packet can go.
						if (ackOffset == mAckOffset) {
							if (mUrl == null) {
							    mContext.listener.onError(10123);
				                finish(false);
				                return -1;
							}
							if (mSendPacket == null) {
								mContext.listener.onError(10124);
								finish(false);
								return -1;
							}

							byte[] packet = null;
							try {
								packet = buildPacket(mSendPacket.data, mSendPacket.length, mSendPacket.seq, mSendPacket.end);
							} catch (RecognizerException e) {
								e.printStackTrace();
								mContext.listener.onError(10127);
								finish(false);
								return -1;
							}
							if (packet == null) {
								mContext.listener.onError(10122);
								finish(false);
								return -1;
							} else {
								sendRequest(packet, 6);
								mSendPacket = null;
							}
						} else if (ackOffset < mAckOffset){
							mContext.listener.onError(-202);
							finish(false);
							return -1;
						} else {
						    synchronized (mSender.lock) {
						        mSender.ackState = -1;
                            }
						}
					}

					// Reached for any successful audio reply, so the sender stops waiting.
					mSender.wake();
				} else if (20102 == retCode || 20205 == retCode || 20605 == retCode
						|| 20206 == retCode) {	// 客户端发送错误
					mContext.listener.onError(-204);
					finish(false);
					return -1;
				} else if (40002 == retCode) {
					mContext.listener.onError(-203);
					finish(false);
					return -1;
				} else if (30302 == retCode) {
					mContext.listener.onError(-302);
					finish(false);
					return -1;
				} else {
					// Unknown codes stop the loop and reset the session under the sender's lock,
					// then pass the raw code to the listener.
					synchronized (mSender.lock) {
						mSender.running = false;
						mContext.resetSession();
						mContext.listener.onError(retCode);
					}
					finish(false);
					return -1;
				}
			}
		}
		mIsAuthRetry = 0;
		return 0;
	}

	/**
	 * Drops an auth that is still pending (0) back to -1, finishes the context only when isFinish
	 * is true, and always aborts the sender, which disconnects and ends its loop.
	 */
	private int finish(boolean isFinish) {
		// 重置授权状态，断开连接并退出发包线程
		if (mSender.authState == 0) {
			mSender.authState = -1;
		}

		if (isFinish) {
			mContext.finish(false);
		}
		mSender.abort();
		return 0;
	}
	
	/**
	 * Each entry of res.sentences becomes a Word with its text and an optional semantic object;
	 * words stays null when there are no sentences.
	 */
	private VoiceRecognizerResult parseResult(JSONObject json) throws JSONException {
        VoiceRecognizerResult result = new VoiceRecognizerResult();
        String voiceId = null;
        
        if (json.has("voice_id")) {
            voiceId = json.getString("voice_id");
        }
        
        // A non-empty voice_id that differs from the sender's current id yields an empty result,
        // so replies from another session carry no words.
        if (!mSender.voiceId.equals(voiceId) && !TextUtils.isEmpty(voiceId)) {
            return result;
        }
        
        JSONObject jsonRes = json.getJSONObject("res");
        JSONArray jsonSentences = jsonRes.getJSONArray("sentences");
        int wordCount = jsonSentences.length();

        if (wordCount > 0) {
            result.words = new ArrayList<VoiceRecognizerResult.Word>();
        }
        VoiceRecognizerResult.Word word = null;
        for (int i = 0; i < wordCount; i++) {
            JSONObject wo = jsonSentences.getJSONObject(i);
            if (wo != null) {
                word = new VoiceRecognizerResult.Word();
                word.text = wo.getString("text");
                if(wo.has("semantic")) {
                    JSONObject semantic = wo.getJSONObject("semantic");
                    word.semantic = semantic;
                }

                result.words.add(word);
            }
        }

        return result;
    }
	
	/**
	 * 绑定发包线程与识别上下文
	 * 
	 * @return 0表示正常
	 */
	public final int attach(VoiceRecognizerSender sender, RecognizerContext context) {
		// Must be called before any request, since every other method dereferences mSender and
		// mContext.
		mSender = sender;
		mContext = context;
		
		return 0;
	}

    /**
     * The audio bytes are copied, so the caller may reuse its buffer; a null or empty array is
     * stored as null.
     */
    private final class HttpPacket {
		public byte[] data;
		public int length;
		public int end;
		public int seq;
		
		public HttpPacket(byte[] data, int length, int seq, int end) {
			this.length = length;
			this.end = end;
			this.seq = seq;
			
			this.data = null;
			
			if (data != null && data.length > 0) {
				this.data = new byte[data.length];
				System.arraycopy(data, 0, this.data, 0, data.length);
			}
		}
	}
	
	/**
	 * Cmd 1 and 2 put only cmd and appid in the query, cmd 6 adds session and device fields, and
	 * any other cmd reuses the previous mUrl.
	 */
	public final int sendRequest(byte[] data, int cmd) {
		if (cmd == 1) {
			mUrl = UrlInfo.Uri + "?cmd=1&appid="+mContext.appId;
		} else if (cmd == 2) {
			mUrl = UrlInfo.Uri + "?cmd=2&appid="+mContext.appId;
		} else if (cmd == 6) {
			StringBuilder builder = new StringBuilder();
			builder.append("version=2.0");
			builder.append("&cmd=6");
			builder.append("&appid="+mContext.appId);
			builder.append("&voice_id="+mSender.voiceId);
			builder.append("&os="+mContext.device.getOs());
			builder.append("&sdk_src=0");
			builder.append("&osver="+mContext.device.getOsver());
			builder.append("&net="+mContext.device.getNetTypeNum());
			builder.append("&sdk_ver=3.0.1");
			// The extra string is appended as is, so it has to carry its own leading separator.
			if (RecognizerExtras.extra != null) {
				builder.append(RecognizerExtras.extra);
			}
			mUrl = UrlInfo.Uri + "?" + builder.toString();
		}
		
		// With no URL yet, nothing is sent and 0 is still returned.
		if (mUrl != null) {
		    try {
                Log.d(mTag, "mUrl = " + mUrl);
			    mContext.getHttpClient().request(mUrl.getBytes("UTF-8"), data, 1, cmd);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                mContext.listener.onError(10126);
                finish(true);
                return -1;
            }
			
		}
		
		return 0;
	}
	
    /**
     * 设置时间偏差
     * 
     * @param offset
     */
    public final void setTimeOffset(long offset) {
        mTimeOffset = offset;
    }
	
	/**
	 * 
	 * @param data 语音数据
	 * @param length 数据长度
	 * @param seq From 0 Inc
	 * @param end 到最后了,置1, 其他时候为0
	 * @throws RecognizerException 
	 */
	public final byte[] buildPacket(byte[] data, int length, int seq, int end) throws RecognizerException {
		// The packet and its seq are recorded before packing, so a resend or an ack check can
		// refer to them even if packing later throws.
		mSendPacket = new HttpPacket(data, length, seq, end);
		mAckOffset = seq;
		StringBuilder builder = new StringBuilder();
		
		// The server-relative time is sent in seconds, using the offset from auth or from the
		// cache.
		long curTime = System.currentTimeMillis()/1000;
		long time = curTime - mTimeOffset;
		
		builder.append("&appid="+mContext.appId);
		builder.append("&timestamp="+time);
		builder.append("&seq="+seq);
		builder.append("&len="+length);
		builder.append("&samples_per_sec="+mContext.samplesPerSec);
		builder.append("&bits_per_sample=16");
		builder.append("&result_type="+mContext.resultType);
		builder.append("&max_result_count="+mContext.maxResultCount);
		builder.append("&end="+String.valueOf(end));
		builder.append("&device_info="+mContext.device.getDeviceInfo());
		builder.append("&guid="+mContext.device.getGuid());
		builder.append("&android_signature="+mContext.device.getAndroid_signature());
		builder.append("&android_package_name="+mContext.device.getAndroid_package_name());
		builder.append("&vr_domain="+mContext.vrDomain);
		
		String grammarId = mContext.getGrammarId();
		if (grammarId != null) {
		    builder.append("&grammar_id="+grammarId);
		}
		
		if (mContext.semanticCategory != null) {
		    builder.append("&semantic_category="+mContext.semanticCategory);
		}
		
		// Semantic parameters go only on the final packet (end 1), when semantics are enabled and
		// the server set cr to 1; resultState 0 marks that they were sent.
		if (mContext.semantic.isEnabled() && end == 1 && mContext.crFlag) {
		    builder.append(mContext.semantic.getParams());
		    mSender.resultState = 0;
		}

		// The 2g codes go with the sender's AMR encoding and the others with Speex, so both checks
		// must stay in step.
		if (mContext.device.getNetType() == "2g") {
            builder.append("&voice_file_type=5");
            builder.append("&voice_encode_type=5");
        } else {
            builder.append("&voice_file_type=4");
            builder.append("&voice_encode_type=4");
        }
        
		// The whole encoded array is packed, while the length argument only fills the len
		// parameter, which holds the unencoded byte count.
		int len = (data != null) ? data.length : 0;
		try {
			return packPacket(builder.toString(), data, len);
		} catch (RecognizerException e) {
			// A codec or packing code is kept as it is; any other failure becomes 10115.
			throw new RecognizerException(e.getErrorCode(), e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			throw new RecognizerException(10115, e.getMessage());
		}
	}
	
	/**
	 * Plain text is the parameter bytes, then a zero byte, then the audio; it is encrypted as one
	 * block and the output is a 0x01 marker byte followed by the ciphertext. Example: 200
	 * parameter bytes + 1 + 1000 audio bytes = 1201, padded to 1216, giving a 1217-byte packet.
	 */
	private byte[] packPacket(String para, byte[] data, int dataLen) throws RecognizerException {
		byte[] packet = null;
		ByteArrayOutputStream bs = null;
		try {
			bs = new ByteArrayOutputStream();
			// Request Parameter
			bs.write(para.getBytes());
			// 结束符
			bs.write(0x00);
			
			// 请求体
			if (data != null && dataLen > 0 && data.length > 0 && data.length >= dataLen) {
				bs.write(data, 0, dataLen);
			}

			bs.flush();
			byte[] request = null;
			
			request = encrypt(bs.toByteArray());
			bs.reset();
			
			if (request != null) {
				bs.write(0x01);
				bs.write(request);
			}
			
			bs.flush();
			packet = bs.toByteArray();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			throw new RecognizerException(10118, e.getMessage(), e);
		} catch (IOException e) {
			e.printStackTrace();
			throw new RecognizerException(10117, e.getMessage(), e);
		} catch (RecognizerException e) {
			throw e;
		} finally {
			if (bs != null) {
				try {
				    bs.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
			}
		}
		
		return packet;
	}
	
	/**
	 * The context key is cut to 16 bytes, or padded to 16 with a fixed fill byte; for example a
	 * 10-byte key gets 6 fill bytes and a 20-byte key keeps its first 16. Any cipher failure
	 * becomes 10119.
	 */
	private byte[] encrypt(byte[] request) throws RecognizerException {
		try {
			SecretKeySpec skey = null;
			byte[] keyBytes = new byte[16];
			int len = mContext.key != null ? mContext.key.length : 0;
			for (int j = 0; j < 16; j++) {
				if (j < len) {
					keyBytes[j] = mContext.key[j];
				} else {
					keyBytes[j] = 0x7B;
				}
			}
			skey = new SecretKeySpec(keyBytes, "AES");
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, skey);
			request = cipher.doFinal(request);

			return request;
		} catch (Exception e) {
			e.printStackTrace();
			throw new RecognizerException(10119, e.getMessage());
		}
	}

	@Override
	public final void onHttpResponse(int httpCmd, int iError, int ioError, byte[] data) {
		Log.d(mTag, "type = "+httpCmd+"; error = "+iError+"; httpStatus = "+ioError+";");
		if (data != null) {
			Log.d(mTag, "data = "+new String(data));
		}
		boolean isErrorHandled = false;
		
		if (mContext.state == 1) {
			isErrorHandled = true;
		} else if (mContext.state == 2) {
			mContext.abortWithCode(32);
			// Keeps the state at 2 whatever abortWithCode did to it.
			mContext.state = 2;
			isErrorHandled = true;
		}
		
		if (!isErrorHandled) {
			if (handleErrorCode(iError) == 0) {
			
			if (200 != ioError) {
				mContext.listener.onError(ioError);
				
				finish(true);
				isErrorHandled = true;
			}

			if (!isErrorHandled) {
				try {
					handleResponse(httpCmd, data);
				} catch (JSONException e) {
					e.printStackTrace();
					mContext.listener.onError(10101);
					finish(false);
				}
			}
		    }
		}
	}

}
