package com.alledor.lunathemes.owl;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import java.io.FileNotFoundException;

/**
 * Serves resources as files by id; every other provider operation is a no-op.
 */
public class iconsProvider extends ContentProvider {

	@Override
	public int delete(Uri paramUri, String paramString,
			String[] paramArrayOfString) {
		return 0;
	}

	@Override
	public String getType(Uri paramUri) {
		return "image/*";
	}

	@Override
	public Uri insert(Uri paramUri, ContentValues paramContentValues) {
		return null;
	}

	/**
	 * Returning false reports that the provider failed to initialise.
	 */
	@Override
	public boolean onCreate() {
		return false;
	}

	@Override
	public Cursor query(Uri paramUri, String[] paramArrayOfString1,
			String paramString1, String[] paramArrayOfString2,
			String paramString2) {
		return null;
	}

	@Override
	public int update(Uri paramUri, ContentValues paramContentValues,
			String paramString, String[] paramArrayOfString) {
		return 0;
	}
	   /**
	    * The first path segment must be a decimal resource id, such as /2130837504. Anything else,
	    * including parse or lookup failures, returns null.
	    */
	   @Override public AssetFileDescriptor openAssetFile(Uri uri, String mode)
           throws FileNotFoundException
   {
           AssetFileDescriptor afd=null;
           if(uri.getPathSegments().size()>0) {
                   try {
                           int resId=Integer.valueOf(uri.getPathSegments().get(0));
                           afd=getContext().getResources().openRawResourceFd(resId);
                   }catch(Throwable t) {
                	   //fail silently
                   }
           }
           return afd;
   }
}
