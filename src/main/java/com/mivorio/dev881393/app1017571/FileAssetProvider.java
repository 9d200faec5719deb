/*
 * Serves files from the app's assets, using the URI path without its leading slash as the asset
 * name. openAssetFile and openTypedAssetFile open that name through the AssetManager cached in
 * onCreate. On an open failure they throw FileNotFoundException with a localized message. query
 * returns one row describing the asset, and the write operations do nothing.
 */
package com.mivorio.dev881393.app1017571;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider
{
	private static String getOpenFailedMessage(Uri uri)
	{
		return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
	}

	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		return 0;
	}

	public String getType(Uri uri)
	{
		// Reports JPEG for every URI, whatever the asset is.
		return "image/jpeg";
	}

	public Uri insert(Uri uri, ContentValues values)
	{
		return null;
	}

	/**
	 * Set in onCreate, which the system calls before the provider serves requests.
	 */
	private AssetManager mAssetMgr;

	public boolean onCreate()
	{
		this.mAssetMgr = this.getContext().getAssets();

		return true;
	}

	public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException
	{
		// Example: path "/images/a.jpg" becomes asset name "images/a.jpg".
		String name = uri.getPath().substring(1);

		if(name == null)
		{
			throw new FileNotFoundException(getOpenFailedMessage(uri));
		}
		else
		{
			try
			{
				// openFd throws IOException for assets it can't expose as a descriptor, such as
				// compressed ones. Those cases surface as FileNotFoundException.
				return this.mAssetMgr.openFd(name);
			}
			catch(IOException e2)
			{
				throw new FileNotFoundException(getOpenFailedMessage(uri));
			}
		}
	}
	
	public ParcelFileDescriptor openFile(Uri uri, String mode)
	{
		return null;
	}
	
	/**
	 * Uses the same lookup as openAssetFile and ignores the MIME filter and options.
	 */
	public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException
	{
		String name = uri.getPath().substring(1);

		if(name == null)
		{
			throw new FileNotFoundException(getOpenFailedMessage(uri));
		}
		else
		{
			try
			{
				return this.mAssetMgr.openFd(name);
			}
			catch(IOException e2)
			{
				throw new FileNotFoundException(getOpenFailedMessage(uri));
			}
		}
	}

	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		String name = uri.getPath().substring(1);
		// Stays 0 when the asset can't be opened, because both catch blocks swallow the error.
		long length = 0;
		
		String[] localProjection = null;
		
		if(name != null)
		{
			try
			{
				AssetFileDescriptor fileDesc = this.mAssetMgr.openFd(name);

				if(fileDesc != null)
				{
					length = fileDesc.getLength();
					
					try
					{
						fileDesc.close();
					}
					catch (IOException e)
					{
						
					}
				}
			}
			catch(IOException e)
			{

			}
		}

		// A zero length drops the SIZE column, so a missing asset and an empty one return the same
		// shape. The caller's projection is ignored.
		if(length == 0)
		{
			localProjection = new String[] 
			{
				MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA
			};
		}
		else
		{
			localProjection = new String[] 
			{
				MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA
			};
		}
		
		MatrixCursor cursor = new MatrixCursor(localProjection);
		
		Object[] objs;

		if(length == 0)
		{
			// Values must follow the column order chosen above, and the last path segment fills
			// both the name and the DATA column.
			objs = new Object[] { uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment() };
		}
		else
		{
			objs = new Object[] { uri.getLastPathSegment(), length, "image/jpeg", uri.getLastPathSegment() };
		}
		
		cursor.addRow(objs);
		
		return cursor;
	}

	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		return 0;
	}
}
