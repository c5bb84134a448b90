/*
 * Shows the splash layout for four seconds, then opens MainActivity and closes itself. Meanwhile
 * it records in MainActivity.OfflineMode whether ConnectionDetector reports a connection, and it
 * sets MainActivity.Banner_url. Offline, that link comes from the cached banners.xml. Online, a
 * background POST fetches XML whose first dict supplies the link; the same task saves the banner
 * image to external storage and rewrites the cache. MH5Letoltes downloads a data file with
 * progress, and writeToFile stores text in private files.
 */
package com.renrivik.rwmarathon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SplashScreen extends Activity {
	
	public static final String TAG = "RW Marathon";
	
	// Splash screen timer
	private static final int SPLASH_DISPLAY_TIME = 4000;
	public static Activity activity;
	 
	static Context ez;

	ProgressBar progress;
	TextView Info;
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splashscreen_main);
		
		SplashScreen.activity = SplashScreen.this;
		SplashScreen.ez = this;

		progress = (ProgressBar) findViewById(R.id.progressBar1);
		Info = (TextView) findViewById(R.id.Info);
		
		ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
		// Offline, the banner link comes from the banners.xml cached by an earlier online start; a
		// missing or unreadable cache leaves Banner_url empty.
		if(!cd.isConnectingToInternet()){
			
			MainActivity.OfflineMode = 1;
			
			try
			{
				InputStream inputStream = openFileInput("banners.xml");
			 
				if ( inputStream != null ) {
					InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
					BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
					String receiveString = "";
					StringBuilder stringBuilder = new StringBuilder();
					 
					while ( (receiveString = bufferedReader.readLine()) != null ) {
						stringBuilder.append(receiveString);
					}
					inputStream.close();
					
					String xml = stringBuilder.toString();
					XMLParser parser_db = new XMLParser();
					Document doc_db = parser_db.getDomElement(xml); // getting DOM element
					try {
						Element e = (Element) doc_db.getElementsByTagName("dict").item(0);
						MainActivity.Banner_url = parser_db.getValue(e, "link");
					} catch (Exception e1) {
						Log.e("Error 124", e1.getMessage());
					}
				}
			}
			catch (FileNotFoundException e) {
				MainActivity.Banner_url = "";
			} catch (IOException e) {
				MainActivity.Banner_url = "";
			}  
			
		} else {
			
			MainActivity.OfflineMode = 0;
			
			// The request runs on a background thread and the splash timer below does not wait for
			// it, so MainActivity may open before Banner_url is updated.
			AsyncTask<Void, Void, Void> mTask = new AsyncTask<Void, Void, Void>() {
				
				@Override
				protected Void doInBackground(Void... params) {
					
					DefaultHttpClient httpClient = new DefaultHttpClient();
					String URL1 = "http://api.publisher.example/android_api/41";
					
					HttpPost httpPost = new HttpPost(URL1);
					httpPost.setHeader("charset", "utf-8");
					HttpResponse httpResponse = null;
					try {
						httpResponse = httpClient.execute(httpPost);
						HttpEntity httpEntity = httpResponse.getEntity();
						String data_db = EntityUtils.toString(httpEntity, "UTF-8");
						
						XMLParser parser = new XMLParser();
						
				    	// Any failure while parsing, downloading or saving is dropped by the empty
				    	// catch, so the banner step just ends early.
				    	try {
							XMLParser parser_db = new XMLParser();
							Document doc_db = parser_db.getDomElement(data_db); // getting DOM element
							NodeList nl_db = doc_db.getElementsByTagName("dict");
							// Runs once, for the first dict only; continue here simply ends the
							// loop, leaving the cached banner and Banner_url untouched when no
							// image URL is given.
							for (int i = 0; i < 1; i++) {
								Element e = (Element) nl_db.item(i);
								
								String img_url = parser_db.getValue(e, "img_url");
								String link = parser_db.getValue(e, "link");
								
								Log.i("BANNER", "img_url:"+img_url);
								Log.i("BANNER", "link:"+link);

								if (img_url.equals("") || img_url.equals("null")) {
									continue;
								} else {
									
									// The image is decoded, and its directory is created before it
									// is saved as PNG; the quality value 100 has no effect on the
									// lossless PNG format.
									Bitmap bmp = BitmapFactory.decodeStream(new URL(img_url).openConnection().getInputStream());

									File FULLpath = Environment.getExternalStorageDirectory();
									String mPath = FULLpath.toString()+"/Android/data/com.renrivik.rwmarathon/banner/";
									File imageFile = new File(mPath);
									imageFile.mkdirs();
									OutputStream fout = new FileOutputStream(imageFile+"/banner.png");
									bmp.compress(Bitmap.CompressFormat.PNG, 100, fout);
									fout.flush();
									fout.close();
									
									// Cache the banner data for offline mode
									String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
									xml = xml + "<main>";
									xml = xml + "<dict>";
									// htmlEncode escapes characters such as < and & so the values
									// cannot break the XML, and String.valueOf turns a null link
									// into the text null.
									xml = xml + "<img_url>"+TextUtils.htmlEncode(img_url)+"</img_url>";
									xml = xml + "<link>"+TextUtils.htmlEncode(String.valueOf(link))+"</link>";
									xml = xml + "</dict>";
									xml = xml + "</main>";
									
									// Overwrites banners.xml, the same file the offline branch
									// reads on a later start.
									writeToFile(xml, "banners.xml");
									
									MainActivity.Banner_url = link;
								}
							}
			            } catch (Exception e) {
			            }
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					return null;
				}
				 
				@Override
				protected void onPostExecute(Void result) {
					super.onPostExecute(result);
				}
			};
			mTask.execute();
		}

	    // Both indicators stay hidden during the splash; progress is also the bar that MH5Letoltes
	    // updates.
	    progress.setVisibility(View.INVISIBLE);
		Info.setVisibility(View.INVISIBLE);
		
		// Splash screen
		new Handler().postDelayed(new Runnable(){
			
			@Override
			public void run() {

				// Perform intent to MainActivity
				Intent mainIntent = new Intent(SplashScreen.this,MainActivity.class);
				// finish() removes the splash so Back does not return to it, and
				// overridePendingTransition then sets the fade used for this switch.
				SplashScreen.this.startActivity(mainIntent);
				SplashScreen.this.finish();

				overridePendingTransition(R.anim.activityfadein, R.anim.splashfadeout);
			}
		}, SPLASH_DISPLAY_TIME);
		
	}
	
	/**
	 * Downloads packed.dh5 over HTTP into the app's internal files directory, replacing any
	 * existing copy and reporting progress on the progress bar; errors are only printed.
	 */
	public void MH5Letoltes() {
		
		try {
		
			URL url = new URL("http://dev.app.example/mh100tbb/packed.dh5");
            
			try {
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                // no request body: a body would turn the GET into a POST
                urlConnection.setDoOutput(false);
                urlConnection.connect();
                // set the output to the local path
                
                File file = new File(getApplicationContext().getFilesDir().getPath().toString()+"/packed.dh5");
                if (file.exists()) {
                	
                	Log.e(TAG, "DH5 mar van - Torlom!");
                    file.delete();
                }
                
                file.createNewFile();
                
                FileOutputStream fileOutput = new FileOutputStream(file);
                // Stream used for reading the data from the internet
                InputStream inputStream = urlConnection.getInputStream();
                // create a buffer...
                byte[] buffer = new byte[1024];
                int bufferLength = 0;
                int downloadedSize = 0;
                
                // get the size so we can caluclate the progress
                int totalSize = urlConnection.getContentLength();
                
                // Copies the file in chunks of up to 1024 bytes until read signals the end of the
                // stream with -1.
                while ((bufferLength = inputStream.read(buffer)) > 0) {
                	
                    fileOutput.write(buffer, 0, bufferLength);
                    downloadedSize += bufferLength;
                    
                    // getContentLength returns -1 when the server sends no length, and sizes under
                    // 1024 bytes give 0 KiB; both cases are skipped to avoid dividing by zero.
                    if (totalSize/1024 > 0) {
                        // The percentage is computed from whole KiB: a total of 2,048,000 bytes is
                        // 2000 KiB, and after 512,000 bytes (500 KiB) this gives 500*100/2000 =
                        // 25. Dividing before multiplying keeps the product within int range for
                        // larger files.
                        int tmpSzazalek = ((downloadedSize/1024)*100)/(totalSize/1024);
                	
                        progress.setProgress(tmpSzazalek);
                    }
                    
                    Log.e(TAG, "DH5 letoltes: "+downloadedSize+"/"+totalSize);
                    
                }
                // close the output stream when complete //
                fileOutput.flush();
                fileOutput.close();
                inputStream.close();
                urlConnection.disconnect();
                
                
			} catch (IOException e) {
		
				e.printStackTrace();
			}   
			
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	};
	
   	/**
   	 * MODE_PRIVATE replaces any existing file of that name in the app's private storage; write
   	 * failures are only logged, so callers get no signal.
   	 */
   	public final void writeToFile(String data, String filename) {
		try {
			OutputStreamWriter outputStreamWriter = new OutputStreamWriter(openFileOutput(filename, Context.MODE_PRIVATE));
			outputStreamWriter.write(data);
			outputStreamWriter.close();
		}
		catch (IOException e) {
			Log.e("A", "File write failed: " + e.toString());
		}
	} 
	
}
