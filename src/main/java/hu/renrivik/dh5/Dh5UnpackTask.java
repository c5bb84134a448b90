/*
 * Runs Dh5Pack.unpack in the background for the file set with setTarget, extracting it into the
 * directory from Filetools.getFilesDir. On success it opens MainActivity and finishes
 * SplashScreen.activity. setContext, setTarget and setPb must be called before execute. The target
 * and the progress bar are static, and the bar is used in onPreExecute, during unpacking and by
 * Dh5Pack itself. Any exception is only logged and the task result is always null; onPostExecute
 * judges success from the path field instead.
 */
package hu.renrivik.dh5;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ProgressBar;

import com.renrivik.rwmarathon.MainActivity;
import com.renrivik.rwmarathon.SplashScreen;

import hu.renrivik.common.utils.Filetools;

import java.io.File;

public class Dh5UnpackTask extends AsyncTask<String, Integer, String>{
	private Context mContext;

	static Integer mProgressBarArrayID;

	static File target;
	static ProgressBar mProgressBar;
	private String path;
	private ProgressDialog mProgressDialog;	
	public Dialog mDialog;	

	public void setContext(Context ctx) {
		mContext=ctx;
	}
	
	public void setTarget(File file) {
		target=file;
	}
	
	
	public void setPb(ProgressBar pb) {
		mProgressBar=pb;
	}

	@Override
    protected void onPreExecute() {
        super.onPreExecute();
		mProgressBar.setProgress(0);
	}
	
	@Override
	protected void onProgressUpdate(Integer... progress) {
		super.onProgressUpdate(progress);
		mProgressBar.setProgress(progress[0]);
	}

	@Override
    protected String doInBackground(String... sUrl) {
		try {
	        // A missing or unreadable target throws into the catch below, so it is only logged.
	        if(target != null && target.canRead()) {
	        	File filesdir=Filetools.getFilesDir(mContext);
        		if (filesdir!=null&&filesdir.canRead()) {
        			String efd=filesdir.getAbsolutePath();
        			Log.e("RW Marathon","Target:"+target+" efd:"+efd);
        			Dh5Pack dh5pack=new Dh5Pack(target,efd);
        			path = dh5pack.unpack("MAGAZIN");
        			// Set to 100 even when unpack returned null.
        			mProgressBar.setProgress(100);
        			Log.e("RW Marathon","Vegig ment 1543");
        		}
        		else {
        			Log.e("RW Marathon", "A küldő tároló/SD kártya nem elérhető. Ellenőrizze, nincs-e csatolva az eszköze számítógépéhez USB tároló eszközként!");
        		}
        	}
	        else {
	    		throw new Exception("Előbb adj meg célfájlt!"); 
	    	}
		}
		catch (Exception e) {
			Log.e("RW Marathon","Hiba 1543"+e.toString());
		}
		
        return null; 
    }
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		
		
		if(mProgressDialog!=null) {
			if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		}
		if(mDialog!=null) {
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
		}
		
		// A null or empty path means the unpack failed or never ran, so no activity is opened.
		if(path!=null && !path.equals("")) {
			Intent view=new Intent(mContext,MainActivity.class);
			mContext.startActivity(view);
			SplashScreen.activity.finish();
		}
	}
}
