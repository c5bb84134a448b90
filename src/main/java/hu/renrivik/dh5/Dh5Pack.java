/*
 * Extracts a pack file into dh5tmp under the given files directory. The file starts with a Base64
 * header that ends at the marker ";EH;", and the entry bodies follow that marker back to back in
 * header order. The decoded header lists entries split by ";"; each entry has three
 * comma-separated fields, the second being the byte size and the third the relative path. The
 * error flag is set by the constructor or by any failed step, and it makes unpack return null.
 * Progress goes to Dh5UnpackTask's static progress bar unless the type is "HELP".
 */
package hu.renrivik.dh5;

import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Dh5Pack {
	RandomAccessFile df;	
	/**
	 * Once true, every later unpack call returns null.
	 */
	boolean error=false;
	String header;
	String filesdir="";
	public int progress;
	
	public Dh5Pack(File dh5,String fd) {
		filesdir=fd;
		try {
			Log.i("RW Marathon", "Checkpoint - 0");
			df=new RandomAccessFile(dh5, "r");
		} catch (FileNotFoundException e) {
			Log.i("RW Marathon", "Checkpoint - 1");
			e.printStackTrace();
			error=true;
		}
		
	}
	
	/**
	 * Unpacks dh5 magazine
	 */
	public String unpack(String tipus) {
		progress=0;
		Log.i("RW Marathon", "Checkpoint - 2");
		if (!error) {
			Log.i("RW Marathon", "Checkpoint - 3");
			// The header and its marker must lie within the first 1,024,000 bytes. Any part of the
			// buffer that is not filled stays zero.
			byte k[]=new byte[1024000];
			String headertmp;
			int wd;
			try {
				df.read(k);
				headertmp=new String(k,"UTF-8");
				// If the marker is found at index 12, wd is 16 and the header is characters 0 to
				// 11. A missing marker gives 3, and a marker at index 0 gives 4; both fail the
				// check below.
				wd=headertmp.indexOf(";EH;")+4;
			} catch (IOException e) {
				e.printStackTrace();
				error=true;
				return null;
			}
			if(wd>4) {
				if(headertmp.substring(wd-4, wd).equals(";EH;")) {
					// The header is Base64 text, which is ASCII, so the character index wd equals
					// the byte offset used by seek below.
					byte[] headerb=Base64.decode(headertmp.substring(0,wd-4), Base64.DEFAULT);
					try {
						header=new String(headerb,"UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						error=true;
						return null;
					}
					Log.i("HEADER",header);
				}
			}
			// The header stays null when the marker is missing or has nothing before it.
			if (header == null) {
				// no end-of-header marker after a header: not a pack
				error=true;
				return null;
			}
			Log.i("HEADER",header);
			Log.i("RW Marathon", "Checkpoint - 4");
			try {
				// Moves the file to the first entry body, right after the marker.
				df.seek(wd);
			} catch (IOException e) {
				Log.i("RW Marathon", "Checkpoint - 5");
				e.printStackTrace();
				error=true;
				return null;
			}

			
			Log.i("RW Marathon", "Checkpoint - 6");
			File tmpfolder=new File(filesdir+"/dh5tmp");
			tmpfolder.mkdirs();
			// Clears anything left from an earlier unpack before writing.
			purgeTmp(tmpfolder.getAbsolutePath());
			
			Log.i("RW Marathon", "Checkpoint - 6 - TARGET");
			// Because the name is empty, myfolder resolves to dh5tmp itself, so entries land
			// directly there.
			String tmpname="";
			Log.i("dh5","Creating magazin: "+tmpfolder.getAbsolutePath()+"/"+tmpname);
			File myfolder=new File(tmpfolder.getAbsolutePath()+"/"+tmpname);
			myfolder.mkdir();
			
			String[] datapairs=header.split(";");
			try {
				for(int index=0;index<datapairs.length;index++) {
					Log.i("dh5","DATAPAIRS: "+datapairs.length+"/"+index);
					if(tipus.equals("HELP")==false)
					{
						// For 4 entries, index 2 gives 50. The value is set before each entry is
						// processed, so it stays below 100; the task sets 100 afterwards.
						progress=Math.round((float)(index*100)/datapairs.length);
						Dh5UnpackTask.mProgressBar.setProgress(progress);
					}
					String[] ipt=datapairs[index].split(",");
					byte[] data=null;
					// Entries that do not have exactly three fields read no bytes, so they do not
					// shift the following bodies.
					if(ipt.length==3) {
						try {
							// A size that is not a number, or is negative, throws here, and the
							// catch below ends the unpack.
							data=new byte[Integer.parseInt(ipt[1])];
						}
						catch (Exception e)
						{
							// a size that is no number: the entries after it can't be found
							error=true;
							return null;
						}
						// The bytes are read before the path check, so a skipped entry still
						// advances the file to the next body.
						df.read(data);
						File f=new File(myfolder.getAbsolutePath()+"/"+ipt[2]);
						// Skips an entry whose path resolves outside myfolder, for example one
						// that uses "../".
						if(!isInside(myfolder,f)) {
							continue;
						}
						String[] subs=ipt[2].split("/");
						File subfs=new File(myfolder.getAbsolutePath());
						// For "img/a/b.png" the parts are img, a and b.png; this loop creates img
						// and then img/a, each only if it lies inside myfolder.
						for(int subIndex=0;subIndex<subs.length-1;subIndex++) {
							subfs=new File(subfs.getAbsolutePath()+"/"+subs[subIndex]);
							if(isInside(myfolder,subfs)) {
								subfs.mkdirs();
							}
						}
						
						// FileOutputStream truncates an existing file, so a repeated path keeps
						// only the last body written to it.
						f.createNewFile();
						FileOutputStream fos=new FileOutputStream(f);
						fos.write(data);
						fos.close();
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
				error=true;
				return null;
			}
			try {
				// A failed close is only printed and does not set error.
				df.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			Log.i("dh5","MAYBE ERROR: "+myfolder.getAbsolutePath());
			
			if(error==false) {
				Log.i("dh5","NO ERROR: "+myfolder.getAbsolutePath());
				return myfolder.getAbsolutePath();
			} else return null;
		}
		return null;
		
	}
	
	/**
	 * Clears dh5tmp, then creates a subfolder named by the MD5 hex of the current time in
	 * milliseconds and returns it.
	 */
	private File getFolder() {
		Log.i("dh5","Creating '"+filesdir+"/dh5tmp"+"'");
		File tmpfolder=new File(filesdir+"/dh5tmp");
		tmpfolder.mkdirs();
		purgeTmp(tmpfolder.getAbsolutePath());
		String tmpname=md5(System.currentTimeMillis()+"");
		Log.i("dh5","Creating: "+tmpfolder.getAbsolutePath()+"/"+tmpname);
		File myfolder=new File(tmpfolder.getAbsolutePath()+"/"+tmpname);
		myfolder.mkdir();
		return myfolder;
	}
	
	/**
	 * Compares canonical paths and adds a trailing separator first, so a sibling such as dh5tmp2
	 * does not count as inside dh5tmp. The base folder itself also counts as outside.
	 */
	private static boolean isInside(File base, File f) throws IOException {
		String basePath=base.getCanonicalPath();
		String filePath=f.getCanonicalPath();
		return filePath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath+File.separator);
	}
	
	/**
	 * Deletes the contents of dir but keeps dir itself. listFiles returns null when dir is missing
	 * or not a directory, and then nothing is done.
	 */
	public static void purgeTmp(String dir) {
		File[] files=new File(dir).listFiles();
		if(files!=null) {
			for(File f : files) {
				DeleteRecursive(f);
			}
		}
	}
	
	/**
	 * Deletes the children before the parent, because deleting a non-empty directory fails.
	 */
	private static void DeleteRecursive(File fileOrDirectory) {
		File[] children=fileOrDirectory.listFiles();
		if(children!=null) {
			for(File child : children) {
				DeleteRecursive(child);
			}
		}
		fileOrDirectory.delete();
	}
	
	/**
	 * Returns 32 lowercase hex characters, or null when MD5 is not available. getBytes uses the
	 * platform default charset.
	 */
	public static  String md5(String input) {
         
        try {
             
        //Create MessageDigest object for MD5
        MessageDigest digest = MessageDigest.getInstance("MD5");
         
        //Update input string in message digest
        digest.reset();
        digest.update(input.getBytes());

        //Converts message digest value in base 16 (hex) 
        byte[] a = digest.digest();
        int len = a.length;
        // A 16-byte digest needs 32 characters.
        StringBuilder sb = new StringBuilder(len << 1);
        for (int i = 0; i < len; i++) {
            // The masks split each byte into two hex digits: the byte 0xAB, stored as -85, gives
            // 'a' and then 'b'.
            sb.append(Character.forDigit((a[i] & 0xf0) >> 4, 16));
            sb.append(Character.forDigit(a[i] & 0x0f, 16));
        }
        return sb.toString();
 
       } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }



}
