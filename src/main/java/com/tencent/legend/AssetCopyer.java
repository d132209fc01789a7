/*
 * Copies app assets to a local directory. The top-level names to copy are read line by line from
 * CopyAssets.txt, and CopyAssets walks the asset tree recursively. Names containing a dot are
 * copied as files, replacing any existing file, and other names are copied as folders. The include
 * list filters only the top level; folders below it are copied whole.
 */
package com.tencent.legend;

import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class AssetCopyer {
	private static final String COPY_ASSETS_LIST_FILE="CopyAssets.txt";
	
	/**
	 * Requires AppContext to have been created. Errors while reading the list file are thrown to
	 * the caller, while errors during the copy only return false.
	 */
	public static boolean copy(String copyDstPath) throws IOException{
		AssetManager assetManager = AppContext.getInstance().getApplicationContext().getAssets();
		
		InputStream inputStream = assetManager.open(COPY_ASSETS_LIST_FILE);
		BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
		
		List<String> included=new ArrayList<String>();
		String strLine = null;
		while ((strLine=br.readLine())!= null)
		{
			included.add(strLine);
		}
		br.close();
		
		return CopyAssets("",copyDstPath, assetManager,included);
	}
	
	/**
	 * An empty assetPath means the asset root, which is why asset paths are joined with "/" only
	 * when assetPath is non-empty.
	 */
	private static boolean CopyAssets(String assetPath, String localPath,AssetManager assetManager,List<String> includeList)
	{		
		String[] files = null;
		try {
			files = assetManager.list(assetPath);
		} catch (IOException e1) {
			
			return false;
		}
		File workingPath = new File(localPath);
		// if this directory does not exists, make one.
		if (!workingPath.exists()) {
			if (!workingPath.mkdirs()) {

				return false;
			}
		}

		for (int i = 0; i < files.length; i++) {
			try {
				String fileName = files[i];
				
				// Nested calls pass null, so every entry inside an included folder is copied.
				if (includeList!=null&&!includeList.contains(fileName))
				{
					continue;
				}
				// we make sure file name not contains '.' to be a folder.
				if (fileName.contains(".")) {
					File outFile = new File(workingPath, fileName);
					if (outFile.exists())
						outFile.delete();
					
					InputStream in = null;
					if (assetPath.length()!=0)
						in = assetManager.open(assetPath + "/" + fileName);
					else
						in = assetManager.open(fileName);
					OutputStream out = new FileOutputStream(outFile);

					try {
						// Transfer bytes from in to out
						byte[] buf = new byte[1024];
						int len;
						// Copies in 1024-byte chunks until read returns no more bytes.
						while ((len = in.read(buf)) > 0) {
							out.write(buf, 0, len);
						}
					} finally {
						in.close();
						out.close();
					}
				}else{
					// At the top level localPath needs a trailing separator, e.g. "/data/x/" +
					// "sub" + "/". A subfolder that fails makes the whole copy fail.
					if (assetPath.length()==0) {
						if (!CopyAssets(fileName,localPath+fileName+"/",assetManager,null))
							return false;
					} else if (!CopyAssets(assetPath+"/"+fileName,localPath+"/"+fileName+"/",assetManager,null))
						return false;
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return false;
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
		}

		return true;
	}
}
