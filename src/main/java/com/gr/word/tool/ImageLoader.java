/*
 * Shows remote images and chat avatars in ImageViews, and keeps decoded bitmaps in an in-memory
 * LRU cache keyed by URL or user name. Loads run off the main thread on plain threads or an
 * AsyncTask. Results come back through Handlers or onPostExecute, which set the bitmap only while
 * the view's tag still equals that key and then notify the optional postExecuteListener. Avatars
 * come from XMPP vCards over ConnectManager's shared connection. Static helpers shrink a bitmap
 * and re-encode it as JPEG under a byte cap, while two showImageByAsynctask overloads hand display
 * to Universal Image Loader instead.
 */
package com.gr.word.tool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.util.Log;
import android.widget.ImageView;

import com.gr.shoe.R;
import com.gr.word.chat.ConnectManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.packet.VCard;

public class ImageLoader {
	private ExecutorService executorService = Executors.newFixedThreadPool(5);
	private LruCache<String, Bitmap> mCache;
	public interface onPostExecuteListener{
		public void onPostExecute();
	}
	private onPostExecuteListener postExecuteListener;
	public ImageLoader() {
		// The cache budget is a quarter of the heap limit in bytes, and sizeOf counts each
		// bitmap's byte size, so eviction goes by memory, not entry count. With a 256 MB heap the
		// cap is 64 MB, about twenty 1024x768 ARGB_8888 bitmaps at 3,145,728 bytes each.
		int maxMemory = (int) Runtime.getRuntime().maxMemory();
		int cacheSize = maxMemory / 4;
		mCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
	}
	public void setPostExecuteListener(onPostExecuteListener postExecuteListener)
	{
		this.postExecuteListener = postExecuteListener;
	}

	/**
	 * The first bitmap stored under a key wins; a later call with the same key leaves the existing
	 * entry in place.
	 */
	public void addBitmapToCache(String url, Bitmap bitmap) {
		if (getBitmapFormCache(url) == null) {
			mCache.put(url, bitmap);
		}
	}

	/**
	 * A hit also marks the entry as most recently used, which delays its eviction.
	 */
	public Bitmap getBitmapFormCache(String url) {
		return mCache.get(url);
	}

	/**
	 * Created without a Looper, this Handler, like mCacheHandler, delivers on the thread that
	 * constructed the ImageLoader, so that thread must have a Looper, normally the main thread,
	 * for views to be touched safely.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// The bitmap is applied only when the view's tag still equals the URL that its
			// showImageByThread call loaded.
			ImageViewUrl imageViewUrl = (ImageViewUrl) msg.obj;
			if (imageViewUrl.mImageView.getTag().equals(imageViewUrl.URL)) {
				imageViewUrl.mImageView.setImageBitmap(imageViewUrl.bitmap);
			}
		}
	};

	public void showImageByThread(ImageView imageView, final String url) {
		// Each call carries its own view and URL, so calls in quick succession do not mix them up.
		final ImageViewUrl imageViewUrl = new ImageViewUrl();
		imageViewUrl.mImageView = imageView;
		imageViewUrl.URL = url;
		new Thread() {
			@Override
			public void run() {
				Bitmap bitmap = getBitmapFormCache(url);
				if (bitmap == null) {
					bitmap = getBitmapFormURL(url);
				}
				imageViewUrl.bitmap = bitmap;
				Message message = Message.obtain();
				message.obj = imageViewUrl;
				mHandler.sendMessage(message);
			}

		}.start();
	}

	/**
	 * Returns null rather than throwing when the URL is malformed, the request fails or the stream
	 * is not a decodable image; it does not touch the cache.
	 */
	public Bitmap getBitmapFormURL(String urlString) {
		Bitmap bitmap = null;
		try {
			URL url = new URL(urlString);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			InputStream is = new BufferedInputStream(connection.getInputStream());
			if(is!=null){
				bitmap = BitmapFactory.decodeStream(is);
			}
			connection.disconnect();
			is.close();
			return bitmap;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}catch(Exception e){
			
		}
		return null;
	}

	/**
	 * Callers must set the view's tag to url first, because onPostExecute compares it. The
	 * thread-pool executor lets several downloads run at once instead of one after another.
	 */
	public void showImageByAsynctask1(ImageView imageView, String url) {
		Bitmap bitmap = getBitmapFormCache(url);
		if (bitmap == null) {
			new mAsynctask(imageView, url).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
		} else {
			imageView.setImageBitmap(bitmap);
		}
	}
	/**
	 * Hands the view to Universal Image Loader's singleton, which shows the loading drawable while
	 * fetching and does not cache on disk; this class's own cache is not used here.
	 */
	public void showImageByAsynctask(ImageView imageView, String url) {
	    DisplayImageOptions options = new DisplayImageOptions.Builder()
	            .showImageOnLoading(R.drawable.loading)
	            .cacheOnDisc(false)
	            .build();
	    com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, imageView, options);
	}
	public void showImageByAsynctask(ImageView imageView, String url, boolean isYS) {
	    DisplayImageOptions options = new DisplayImageOptions.Builder()
	            .showImageOnLoading(R.drawable.loading)
	            .cacheOnDisc(false)
	            .build();
	    com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, imageView, options);
	}
	class mAsynctask extends AsyncTask<String, Void, Bitmap> {

		private ImageView mImageView;
		private String mUrl;

		public mAsynctask(ImageView imageView, String url) {
			this.mImageView = imageView;
			this.mUrl = url;
		}

		/**
		 * Only successful decodes are cached, so a failed URL is fetched again on the next call.
		 */
		@Override
		protected Bitmap doInBackground(String... params) {
			String url = params[0];
			Bitmap bitmap = getBitmapFormURL(url);
			if (bitmap != null) {
				addBitmapToCache(url, bitmap);
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			if (mImageView.getTag().equals(mUrl)) {
				mImageView.setImageBitmap(result);
				if(postExecuteListener!=null)
				{
					postExecuteListener.onPostExecute();
				}
			}
		}

	}
	
	/**
	 * Carries a view, its key, an optional callback Handler and the loaded bitmap from a worker
	 * thread to the code that applies it.
	 */
	class ImageViewUrl{
		 public ImageView mImageView;
		 public String URL;
		 public Handler handler;
		 public Bitmap bitmap;
	}
	
	
	 public Handler mCacheHandler = new Handler() {
		 public void handleMessage(android.os.Message msg)
		 {
			 ImageViewUrl imageViewUrl = (ImageViewUrl) msg.obj;
			 // The bitmap is read from the cache by key, not taken from the message.
			 Bitmap bitmap = getBitmapFormCache(imageViewUrl.URL);
			 if (imageViewUrl.mImageView.getTag().equals(imageViewUrl.URL) && imageViewUrl.mImageView != null)
			    {
				   Log.e("size","width:"+imageViewUrl.mImageView.getWidth()+" height:"+imageViewUrl.mImageView.getHeight());
				   // The longest view side sets the shrink factor in YSBitmap(bitmap, maxsize). A
				   // 2048x1000 view gives 2048/1024 = 2, so an 800x600 bitmap shows at 400x300,
				   // while a view of 1024 px or less leaves the size alone and only recompresses.
				   // A view not yet laid out has size 0 and gets the cached bitmap unchanged.
				   float maxsize = Math.max(imageViewUrl.mImageView.getWidth(), imageViewUrl.mImageView.getHeight());
				   if(maxsize!=0 && bitmap!=null)
				   {
					   bitmap = YSBitmap(bitmap, maxsize);
					}
				  
				   imageViewUrl.mImageView.setImageBitmap(bitmap);
				   if(postExecuteListener!=null)
				   {
					   postExecuteListener.onPostExecute();
				   }
			    }
		    }
	    };
	    
	    /**
	     * Downloads imageViewUrl.URL and stores a shrunk copy in the cache, using the avatar
	     * limits when isYS is set and the general limits otherwise, so the cache holds the reduced
	     * bitmap rather than the original.
	     */
	    class mThread extends Thread {
		private ImageViewUrl imageViewUrl;
		private boolean isYS = false;

		public mThread(ImageViewUrl imageViewUrl) {
			this.imageViewUrl = imageViewUrl;
		}
		public mThread(ImageViewUrl imageViewUrl, boolean isYS) {
			this.imageViewUrl = imageViewUrl;
			this.isYS = isYS;
		}

		@Override
		public void run() {
			super.run();
			// A failed download still posts to mCacheHandler, which then sets a null bitmap on the view.
			Bitmap bitmap = getBitmapFormURL(imageViewUrl.URL);
			if (bitmap != null) {
				if(isYS)
				{
					bitmap = YSBitmap_VCARD(bitmap);
				}
				else
				{
					bitmap = YSBitmap(bitmap);
				}
				addBitmapToCache(imageViewUrl.URL, bitmap);
			}
			
			 Message message = new Message();
			    message.obj = imageViewUrl;
			mCacheHandler.sendMessage(message);
		}
	}
	/**
	 * Scales so the longest side is at most 1024 px, keeping the aspect ratio, then re-encodes as
	 * JPEG from quality 90 down in steps of 10 until the output is at most 200 whole KB. Because
	 * of integer division, that means under 201 x 1024 bytes. A 3000x2000 image gives ys =
	 * 3000/1024 ≈ 2.93 and becomes 1024x682. The result is decoded from the JPEG bytes, so any
	 * transparency is lost.
	 */
	public static Bitmap YSBitmap(Bitmap bitmap)
    {
	   int maxSize = Math.max(bitmap.getWidth(), bitmap.getHeight());
	   double ys = maxSize/1024f;
	   if(ys<1) ys = 1;
	   bitmap = zoomBitmap(bitmap, (int)(bitmap.getWidth()/ys), (int)(bitmap.getHeight()/ys));
	   int options = 90;
       ByteArrayOutputStream baos = new ByteArrayOutputStream();
       bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);  
       while (baos.toByteArray().length / 1024 > 200) { 
        baos.reset();
        options -= 10;  
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);  
       }  
       return BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.toByteArray().length);
    }
	
	/**
	 * Same as YSBitmap(Bitmap), except that the caller supplies the length divided by 1024, which
	 * mCacheHandler takes from the view rather than from the bitmap.
	 */
	public static Bitmap YSBitmap(Bitmap bitmap,float maxSize)
    {
	   double ys = maxSize/1024f;
	   if(ys<1) ys = 1;
	   bitmap = zoomBitmap(bitmap, (int)(bitmap.getWidth()/ys), (int)(bitmap.getHeight()/ys));
	   int options = 90;
       ByteArrayOutputStream baos = new ByteArrayOutputStream();
       bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);  
       while (baos.toByteArray().length / 1024 > 200) { 
        baos.reset();
        options -= 10;  
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);  
       }  
       return BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.toByteArray().length);
    }
	/**
	 * Same steps with a 360 px side and a 50 KB cap, so 1440x1080 becomes 360x270.
	 */
	public static Bitmap YSBitmap_MAX(Bitmap bitmap)
    {
	   int maxSize = Math.max(bitmap.getWidth(), bitmap.getHeight());
	   double ys = maxSize/360f;
	   if(ys<1) ys = 1;
	   bitmap = zoomBitmap(bitmap, (int)(bitmap.getWidth()/ys), (int)(bitmap.getHeight()/ys));
	   int options = 90;
       ByteArrayOutputStream baos = new ByteArrayOutputStream();
       bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);  
       while (baos.toByteArray().length / 1024 > 50) { 
        baos.reset();
        options -= 10;  
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);  
       }  
       return BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.toByteArray().length);
    }
	/**
	 * Same steps with a 200 px side and a 10 KB cap; these are the limits mThread applies when
	 * isYS is set.
	 */
	public static Bitmap YSBitmap_VCARD(Bitmap bitmap)
    {
	   int maxSize = Math.max(bitmap.getWidth(), bitmap.getHeight());
	   double ys = maxSize/200f;
	   if(ys<1) ys = 1;
	   bitmap = zoomBitmap(bitmap, (int)(bitmap.getWidth()/ys), (int)(bitmap.getHeight()/ys));
	   int options = 90;
       ByteArrayOutputStream baos = new ByteArrayOutputStream();
       bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);  
       while (baos.toByteArray().length / 1024 > 10) { 
        baos.reset();
        options -= 10;  
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);  
       }  
       return BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.toByteArray().length);
    }
	
    /**
     * Scales each axis independently by w/width and h/height with filtering, so dimensions in
     * another ratio distort the image; 3000 to 1024 is a factor of about 0.341.
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, int w, int h){
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Matrix matrix = new Matrix();
		float scaleWidht = ((float)w / width);
		float scaleHeight = ((float)h / height);
		matrix.postScale(scaleWidht, scaleHeight);
		return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
	}
    /**
     * Shows the loading drawable at once, then the cached avatar keyed by UserName if there is
     * one; otherwise it starts mVCardThread. mCacheHandler applies the result only if the view's
     * tag equals UserName.
     */
    public void ChatUserLoadingHeadImg(ImageView imageView,String UserName){
    	Bitmap bitmap = getBitmapFormCache(UserName);
    	  imageView.setImageResource(R.drawable.loading);
    	Log.e("addBitmapToCache",UserName+"  "+(bitmap==null));
    	if(bitmap==null)
    	{
    		ImageViewUrl imageViewUrl = new ImageViewUrl();
  		    imageViewUrl.mImageView = imageView;
  		    imageViewUrl.URL = UserName;
    	   new mVCardThread(imageViewUrl).start();
    	}else
    	{
    	   imageView.setImageBitmap(bitmap);
    	}
    }
    
    /**
     * Same as the two-argument version, and on a successful decode it also passes the bitmap to
     * handler with arg1 = 2.
     */
    public void ChatUserLoadingHeadImg(ImageView imageView,String UserName,Handler handler){
    	Bitmap bitmap = getBitmapFormCache(UserName);
      	  imageView.setImageResource(R.drawable.loading);
      	Log.e("addBitmapToCache",UserName+"  "+(bitmap==null));
      	if(bitmap==null)
      	{
      		ImageViewUrl imageViewUrl = new ImageViewUrl();
    		    imageViewUrl.mImageView = imageView;
    		    imageViewUrl.URL = UserName;
    		    imageViewUrl.handler = handler;
      	   new mVCardThread(imageViewUrl).start();
      	}else
      	{
      	   imageView.setImageBitmap(bitmap);
      	}
    }
	 class mVCardThread extends Thread {
			private ImageViewUrl imageViewUrl;
			
			public mVCardThread(ImageViewUrl imageViewUrl) {
				this.imageViewUrl = imageViewUrl;
			}
			@Override
			public void run() {
				super.run();
				VCard vcard = new VCard();
				try {
					// Without a live connection nothing is loaded, getAvatar returns null, no
					// message is posted and the view keeps the loading drawable.
					if (ConnectManager.xmppConnection != null && ConnectManager.xmppConnection.isConnected()) {
						vcard.load(ConnectManager.xmppConnection, imageViewUrl.URL);
					}
				} catch (XMPPException e) {
					e.printStackTrace();
				}
				if (vcard != null && vcard.getAvatar() != null) {
					ByteArrayInputStream bais = new ByteArrayInputStream(vcard.getAvatar());
					Bitmap bitmap = BitmapFactory.decodeStream(bais);
					if (bitmap != null) {
						addBitmapToCache(imageViewUrl.URL, bitmap);
						if(imageViewUrl.handler!=null)
						{
							 Message msg = new Message();
							 msg.arg1 = 2;
							 msg.obj = bitmap;
							 // handleMessage is called directly, so the caller's handler code runs
							 // on this worker thread, not on its own Looper.
							 imageViewUrl.handler.handleMessage(msg);
						}
					}
					// This is posted whenever avatar bytes exist, even if decoding failed.
					// mCacheHandler then reads the cache, not this message.
					Message message = new Message();
				    message.obj = imageViewUrl;
				    mCacheHandler.sendMessage(message);
				}
			}

		}
}
