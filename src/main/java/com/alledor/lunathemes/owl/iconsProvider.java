package com.alledor.lunathemes.owl;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import java.io.FileNotFoundException;

public class iconsProvider extends ContentProvider {

	@Override
	public int delete(Uri uri, String selection,
			String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return "image/*";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public boolean onCreate() {
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection,
			String selection, String[] selectionArgs,
			String sortOrder) {
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values,
			String selection, String[] selectionArgs) {
		return 0;
	}
	   @Override public AssetFileDescriptor openAssetFile(Uri uri, String mode)
           throws FileNotFoundException
   {
           AssetFileDescriptor afd=null;
           // Returns null for a URI with no path segments, a non-numeric first segment or an
           // unknown id, because every Throwable is swallowed.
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
