/*
 * Shows a swipeable pager of photos whose asset names, titles and captions come from three
 * parallel string array resources. One caption visibility flag is saved across recreation and
 * pushed to live pages on scroll, selection and toggle. Sharing copies the asset into private
 * storage and sends a content Uri with a read grant. Setting a wallpaper checks the storage write
 * permission, then either streams the asset to WallpaperManager or exports it to public Pictures,
 * registers it in the media store and offers an ATTACH_DATA chooser. A flag set before each
 * request lets the receiver registered in onCreate confirm the change with a toast.
 */
package com.mivorio.dev337735.app672632;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements the pager's page-change callbacks itself, so onCreate passes this activity to
 * setOnPageChangeListener.
 */
public class Gallery206790_Content extends MivorioActivity implements ViewPager.OnPageChangeListener
{
	PhotoPagerAdapter pagerAdapter;
	PhotoViewPager pager;
	int selectedIndex = -1;
	/**
	 * When true, onCreate opens the pager at the page given by the "index_position" intent extra
	 * instead of the first page.
	 */
	private boolean useIntentIndex = true;
	/**
	 * Read once when the activity is constructed; it gates the wallpaper menu entries and both
	 * wallpaper methods, and is passed as the forWallpaper argument of exportImage.
	 */
	private boolean wallpaperEnabled = !FeatureCheck.isWallpaperBlocked();
	/**
	 * Gates the share menu entries; when false, createShareIntent and createShareChooser return
	 * null.
	 */
	private boolean shareEnabled = true;
	/**
	 * When false, onCreateOptionsMenu removes the captions toggle; it also seeds captionState on a
	 * fresh start.
	 */
	private boolean captionsEnabled = true;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();
	/**
	 * Set true just before each wallpaper request and cleared by the receiver after its toast or
	 * by a failed stream, so wallpaper changes this screen did not ask for show nothing.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Caption visibility shared by every page; new fragments start with it, and it is stored under
	 * "CaptionState" across recreation.
	 */
	private boolean captionState = captionsEnabled;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		initActivity();

		if(savedInstanceState != null)
		{
			// Same key and default as onRestoreInstanceState, which reads it again later in the
			// restore.
			captionState = savedInstanceState.getBoolean("CaptionState", true);
		}
		else
		{
			captionState = captionsEnabled;
		}
		
		// Must be assigned before the adapter is attached below, because getItem hands the loader to
		// every fragment it creates.
		imageLoader = ImageLoader.getInstance(this);

		//Listen for wallpaper changes so we can confirm when a wallpaper has been set
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Paired with unregisterReceiver in onDestroy, so the receiver lives exactly as long as
		// this activity instance.
		registerReceiver(wallpaperReceiver, filter);
		
		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		pager = findViewById(R.id.pager);

		//Add some margin to the pager
		pager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, getResources().getDisplayMetrics()));
		
		// The adapter must be attached before setCurrentItem below, since the pager ignores a page
		// change while it has no adapter or an empty one.
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);

		if(useIntentIndex)
		{
			Bundle extras = getIntent().getExtras();

			//Check to see if we received an extra with an initial index to display
			int initialIndex = -1;
			if(extras != null)
			{
				// With no extras or no key, -1 is kept and the pager stays on its first page;
				// false below jumps without a smooth-scroll animation.
				initialIndex = extras.getInt("index_position", -1);
			}

			if(initialIndex != -1)
			{
				pager.setCurrentItem(initialIndex, false);
			}
		}

		// The same load is repeated by refreshAds.
		AdLoader.load(this, findViewById(R.id.contentAdLayout));
	}

	/**
	 * Non-static inner receiver, so it reads and clears the activity's wallpaperPending flag
	 * directly.
	 */
	final class WallpaperChangedReceiver extends BroadcastReceiver
	{
		@Override
		public final void onReceive(Context context, Intent intent) 
		{
			// Only a change that follows this screen's own request gets the toast; clearing the
			// flag keeps later changes silent until the next request.
			if(wallpaperPending)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	/**
	 * Pushes a caption visibility to the fragment at a position, ignoring positions outside 0 to
	 * count-1. instantiateItem returns the fragment the adapter already holds for that position or
	 * builds one through getItem, and the override below records it in pageReferences.
	 */
	private void updateFragment(int position, boolean visible, boolean animate)
	{
		if(position >=0 && position < pagerAdapter.getCount())
		{
			PhotoViewerFragment fragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, position);
			if(fragment != null)
			{
				fragment.setCaptionVisible(visible, animate);
			}
		}
	}

	//Receive notifications from the pager when it changes pages so we can update the fragments as necessary
	@Override public final void onPageScrollStateChanged(int position) { }
	@Override public final void onPageScrolled(int position, float offset, int offsetPixels) 
	{
		// While dragging, position is the left page and position + 1 the page coming into view;
		// scrolling from page 3 toward 4 updates pages 3 and 4, and on the last page position + 1
		// equals the count and is dropped by the range check.
		updateFragment(position, captionState, false);
		updateFragment(position + 1, captionState, false);
	}

	@Override public final void onPageSelected(int position) 
	{
		pager.d = null;

		// Brings the newly selected page in line with captionState, without animation.
		updateFragment(position, captionState, false);
	}

	/**
	 * Streams an asset into dest in 8 KB chunks until read returns -1. An IOException from copying
	 * or closing is printed and rethrown, leaving the caller to handle any partial file, as
	 * exportImage does by deleting it.
	 */
	private static void copyAssetToFile(AssetFileDescriptor src, File dest) throws IOException
	{
		InputStream is = null;
		OutputStream os = null;

		try
		{
			byte[] buffer = new byte[8192];
			int length;

			is = new BufferedInputStream(src.createInputStream());
			os = new BufferedOutputStream(new FileOutputStream(dest));
			while((length = is.read(buffer)) != -1) os.write(buffer, 0, length);
		}
		catch (IOException e)
		{
			e.printStackTrace();
			throw e;
		}
		finally
		{
			try
			{
				if(is != null) is.close();
				if(os != null) os.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * One listener serves both buttons, so it must tell them apart by the which argument, as the
	 * permission dialog does with BUTTON_POSITIVE.
	 */
	private void showMessageDialog(String message, DialogInterface.OnClickListener listener)
	{
		new android.support.v7.app.AlertDialog.Builder(this)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, listener)
				.setNegativeButton(android.R.string.cancel, listener)
				.create()
				.show();
	}

	private Uri exportImage(int index, boolean forWallpaper)
	{
		String filename;

		//Try and find the file for this resource
		filename = getPhotoPath(index);
		File destFile = null;

		if(filename != "")
		{
			//Parse the filename into a URI so we can manipulate it
			Uri target = Uri.parse(filename);
			if(target != null)
			{
				//Work out the name of the file so we can copy it
				String baseName = target.getLastPathSegment();

				//Take the extension from the filename
				String extension = baseName.lastIndexOf(".") < 0 ? "" : baseName.substring(baseName.lastIndexOf("."));

				// The extension keeps its dot, so "sunset.png" gives ".png" and a name with no dot
				// gives "". For a wallpaper only the base name changes, giving "wallpaper.png"; a
				// missing base name falls back to "wallpaper.jpg", or to "image.jpg" for other
				// exports.
				if(forWallpaper)
				{
					if(baseName != null && !"".equals(baseName)) 
					{
						//Take the extension from the filename
						extension = baseName.lastIndexOf(".") < 0 ? "" : baseName.substring(baseName.lastIndexOf("."));
						baseName = "wallpaper";
					}
					else
					{
						baseName = "wallpaper";
						extension = ".jpg";
					}
				}
				else if(baseName == null || "".equals(baseName))
				{
					baseName = "image";
					extension = ".jpg";
				}

				File picturesDir;
				// Below API 8 the same Pictures/Sample Gallery path is built by hand from the
				// storage root.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
				{
					picturesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Sample Gallery");

				}
				else
				{
					picturesDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Sample Gallery");
				}
				if(!picturesDir.exists())
				{
					// mkdirs also creates any missing parent folders.
					picturesDir.mkdirs();
				}
				String sdPath = picturesDir.getAbsolutePath();
				if(sdPath != null)
				{
					sdPath = uniqueFileUri(sdPath, baseName, extension);
				}
				Uri destUri;
				if(sdPath != null)
				{
					destUri = Uri.parse(sdPath);
					if(destUri != null)
					{
						destFile = new File(destUri.getPath());
					}
				}
				else
				{
					destUri = null;
				}

				if(destFile != null)
				{
					try 
					{
						AssetFileDescriptor assetDescriptor = getResources().getAssets().openFd(filename);
						copyAssetToFile(assetDescriptor, destFile);

						//Send a message to the media scanner about the new file so it's indexed
						Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri);
						sendBroadcast(mediaScanIntent);
					} 
					catch (IOException e) 
					{
						// The partial file is deleted, so the media store lookup finds nothing to offer.
						e.printStackTrace();
						destFile.delete();
					}
				}

				return destUri;
			}
		}
		return null;
	}

	//Looks up the media store uri for a file, inserting a record for the file if the media store
	//doesn't know it yet.
	private static Uri findOrInsertMediaUri(Context context, File imageFile) {
		Uri ret = null;

		// Queries the images table for rows whose DATA column equals this absolute path; the first
		// match's _ID is appended to the external content Uri, so id 42 gives .../images/media/42.
		// If no row matches but the file exists, a new row is inserted and its Uri returned;
		// otherwise the result is null.
		String filePath = imageFile.getAbsolutePath();

		// Find the file in the media store
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 
				new String[] { MediaStore.Images.Media._ID }, 
				MediaStore.Images.Media.DATA + "=? ",
				new String[] { filePath }, null);

		try
		{
			// The file exists in the media database
			if (cursor != null && cursor.moveToFirst()) 
			{
				int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
				int id = cursor.getInt(columnIndex);
				ret = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
			} 
			
			// We do not have the file in the media database but it does exist on storage.
			// Insert the record into the media database
			else if (imageFile.exists()) 
			{
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, filePath);
				// Returning from inside try still runs the finally block, so the cursor is closed
				// on this path too.
				return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			}
			return ret;
		}
		finally
		{
			if(cursor != null) cursor.close();
		}
	}

	private static String uniqueFileUri(String path, String name, String extension)
	{
		int index = 0;

		String full = name + extension;
		File tmpFile = new File(path, full);
		while(tmpFile.exists())
		{
			index++;
			full = name + String.valueOf(index) + extension;
			tmpFile = new File(path, full);
		}

		return "file://" + path + File.separator + full;
	}

	/**
	 * Returns an ACTION_SEND intent for the photo, or null when sharing is off, the index has no
	 * photo or any step of the copy throws. The provider authority is the package name plus
	 * ".provider".
	 */
	private Intent createShareIntent(int position)
	{
		Intent shareIntent;

		if(shareEnabled)
		{
			shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/*");

			String assetImageFile = getPhotoPath(position);

			if(assetImageFile != "")
			{
				// Copy the file in question out to the app files directory
				String extension = assetImageFile.lastIndexOf(".") < 0 ? "" : assetImageFile.substring(assetImageFile.lastIndexOf("."));
				// The copy is named from the current time in milliseconds plus the asset's
				// extension, for example 1234567.png.
				String fileName = System.currentTimeMillis() + extension;
				File outputFile = new File(getFilesDir(), fileName);

				try (InputStream s = getAssets().open(assetImageFile);
						FileOutputStream os = new FileOutputStream(outputFile))
				{
					byte[] buff = new byte[1024];
					int read;
					// read returns -1 at the end of the asset, which ends the loop.
					while ((read = s.read(buff, 0, 1024)) > 0)
					{
						os.write(buff, 0, read);
					}

					// Get a content URI for the file, it needs to be exposed via our FileProvider since it
					// isn't accessible to external apps.
					Uri contentUri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", outputFile);
					shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
					// Lets the app picked from the chooser read the content Uri without holding
					// any storage permission itself.
					shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				}
				catch(Exception e)
				{
					shareIntent = null;
				}
			}
			else
			{
				shareIntent = null;
			}
		}
		else
		{
			shareIntent = null;
		}

		return shareIntent;
	}

	/**
	 * Wraps the share intent in a chooser titled by share_using; null whenever createShareIntent
	 * gives null, so callers check before startActivity.
	 */
	private Intent createShareChooser(int index)
	{
		Intent chooser = null;
		if(shareEnabled)
		{
			Intent share = createShareIntent(index);
			if(share != null)
			{
				chooser = Intent.createChooser(share, getString(R.string.share_using));
			}
		}					
		return chooser;
	}

	/**
	 * Maps an index to its asset path, so entry "a.jpg" at index 0 gives
	 * "Gallery206790/gallery_0/a.jpg". Out-of-range indexes and empty entries give "", which
	 * callers compare against before using the path. getItem builds paths with the same prefix.
	 */
	private String getPhotoPath(int index)
	{
		String[] photoFiles = getResources().getStringArray(R.array.Gallery206790_photo_files);
		
		if(index >= 0 && index < photoFiles.length && !"".equals(photoFiles[index]))
		{
			return "Gallery206790/gallery_0/" + photoFiles[index];
		}
		else
		{
			return "";
		}
	}

	/**
	 * Below Gingerbread, when FallbackHelper reports no set-as support, the asset is streamed
	 * straight into WallpaperManager; otherwise the work goes to setAsWallpaper.
	 */
	private void setWallpaperFromAsset(int position)
	{
		if(wallpaperEnabled)
		{
			// Before Gingerbread, set the wallpaper straight from the asset unless the chooser has to be used
			if((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) &&
					!FallbackHelper.supportsSetAs())
			{
				String path = getPhotoPath(position);
				if(path != "")
				{
					try (InputStream is = getResources().getAssets().open(path))
					{
						// The flag is raised before setStream so the wallpaper-changed broadcast
						// finds it set, and lowered again with a failure toast if opening or
						// writing the stream throws.
						wallpaperPending = true;
						WallpaperManager wpm = WallpaperManager.getInstance(this);
						wpm.setStream(is);
					}
					catch(IOException e)
					{
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
			else
			{
				setAsWallpaper(position);
			}
		}
	}

	/**
	 * Exports the photo, finds or creates its media store entry and offers an ATTACH_DATA chooser
	 * for that content Uri with read and write grants. If no activity can show the chooser,
	 * FallbackHelper is launched when available, otherwise the asset is streamed into
	 * WallpaperManager as in setWallpaperFromAsset.
	 */
	private void setAsWallpaper(int position)
	{
		if(wallpaperEnabled)
		{
			String path = getPhotoPath(position);
			// wallpaperEnabled is true inside this branch, so the export below is named from
			// "wallpaper".
			if(path != "")
			{
				//Export the image to an external file so other apps can read it
				Uri exportedUri = exportImage(position, wallpaperEnabled);

				//Find or register the exported file in the media store
				File destFile = new File(exportedUri.getPath());
				Uri wallpaperUri = findOrInsertMediaUri(this, destFile);
				if(wallpaperUri != null)
				{
					Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					intent.setDataAndType(wallpaperUri, "image/*");
					intent.putExtra("mimeType", "image/*");
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					Intent wallpaperChooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
					wallpaperChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// The wallpaper-changed broadcast after this request shows the success toast.
					wallpaperPending = true;
					try
					{
						startActivity(wallpaperChooser);
					}
					catch(ActivityNotFoundException anfe)
					{
						//Nothing handles the chooser, fall back to another way of setting the wallpaper
						if(FallbackHelper.isAvailable())
						{
							FallbackHelper.launch(this);
						}
						else
						{
							try
							{
								if(path != "")
								{
									try (InputStream is = getResources().getAssets().open(path))
									{
										wallpaperPending = true;
										WallpaperManager wpm = WallpaperManager.getInstance(this);
										wpm.setStream(is);
									}
									catch(IOException e)
									{
										wallpaperPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}
							}
							catch(NullPointerException npe)
							{
								//Ignored, the wallpaper just isn't set
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Set to 2 before each request; onRequestPermissionsResult matches it with case 2.
	 */
	private int permissionRequestCode;

	/**
	 * Sets the wallpaper for the current page at once when the storage write permission is held.
	 * Otherwise it requests the permission, after a rationale dialog when Android asks for one,
	 * and onRequestPermissionsResult sets the wallpaper for whichever page is current when the
	 * answer arrives.
	 */
	private void checkPermissionAndSetWallpaper()
	{
		permissionRequestCode = 2;

		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED) {

			// Should we show an explanation?
			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

				//We can ignore any other button as the user can just click the wallpaper menu option again
				showMessageDialog(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						// Only OK requests the permission; Cancel just closes the dialog.
						if(i == DialogInterface.BUTTON_POSITIVE) {
							ActivityCompat.requestPermissions(Gallery206790_Content.this,
									new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
									permissionRequestCode);
						}
					}
				});

			} else {

				// No explanation needed, we can request the permission.

				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
								permissionRequestCode);
			}
		}
		else
		{
			setWallpaperFromAsset(pager.getCurrentItem());
		}
	}

	@Override public void onRequestPermissionsResult(int requestCode,
	                                       String permissions[], int[] grantResults) {
		switch (requestCode) {
			// An empty result array means the request was cancelled; only the first entry is
			// checked because only one permission is requested.
			case 2: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					// Permission was granted, set the wallpaper.
					setWallpaperFromAsset(pager.getCurrentItem());
				}
				break;
			}
			default:
				// Other request codes go to the base class.
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * Acts on the pager's current page rather than the menu info. Group 3 shares and group 1 sets
	 * the wallpaper, matching the groups added in onCreateContextMenu; group 2 is consumed with no
	 * action, and other groups go to the base class.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		//Find out which image was selected via the long press (the pager is the reference point)
		int index = pager.getCurrentItem();

		if(index != AdapterView.INVALID_POSITION)
		{
			//Check the grouping on the selected item
			switch(item.getGroupId())
			{
				case 3:
					if(shareEnabled)
					{
						Intent chooser = createShareChooser(index);
						if(chooser != null) startActivity(chooser);
					}
					return true;
				case 1:
					if(wallpaperEnabled)
					{
						checkPermissionAndSetWallpaper();
					}
					return true;
				case 2:
					return true;
				default:
					return super.onContextItemSelected(item);
			}
		}

		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);

		if(wallpaperEnabled)
		{
			// Group ids 1 and 3 here are what onContextItemSelected switches on.
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}

		if(shareEnabled)
		{
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}
	}

	/**
	 * Static, so one policy object serves every instance of this activity.
	 */
	private static MivorioActivity.AdPolicy adHelper = new MivorioActivity.AdPolicy();

	@Override
	protected final boolean isAdHidden()
	{
		return adHelper.isHidden(this, "none");
	}

	@Override
	protected final boolean isDetailActivity()
	{
		return true;
	}

	@Override
	public final String[] getActivityClasses()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final String getActivityType()
	{
		return "Photo";
	}

	@Override
	protected final String getActivityTitle()
	{
		return getString(R.string.Gallery206790_activity_title);
	}

	@Override
	protected final void setContentLayout()
	{
		setContentView(R.layout.photo_main);
	}

	/**
	 * Reads the caption flag with the same key and default as onCreate before the base class
	 * restores view state.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		if(savedInstanceState != null)
		{
			captionState = savedInstanceState.getBoolean("CaptionState", true);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState)
	{
		super.onSaveInstanceState(savedInstanceState);
		// Same key that onCreate and onRestoreInstanceState read back.
		if(savedInstanceState != null)
			savedInstanceState.putBoolean("CaptionState", captionState);
	}

	@Override
	public void onBackPressed() 
	{
		super.onBackPressed();
	}

	/**
	 * Inflates the XML menu, removes the captions and wallpaper items when those features are off,
	 * and adds the share item in code, always shown in the action bar with a share icon.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.photo_viewer_options_menu, menu);

		if(menu != null)
		{
			if(!captionsEnabled) menu.removeItem(R.id.captions);

			if(!wallpaperEnabled)
			{
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}
		
		if(shareEnabled)
		{
			// R.id.share is the id onOptionsItemSelected matches.
			MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
			if(shareItem != null)
			{
				shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				shareItem.setIcon(R.drawable.ic_share_black_24dp);
			}
		}
		
		return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * The captions case flips captionState, animates the change on the current page, then applies
	 * it without animation to every other page whose fragment is still reachable through
	 * pageReferences.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		// Handle item selection
		switch (item.getItemId()) 
		{
			case R.id.set_as_wallpaper:
				checkPermissionAndSetWallpaper();
				return true;

			case R.id.captions:
				captionState = !captionState;
				int index = pager.getCurrentItem();

				updateFragment(index, captionState, true);

				//Update the other pages that are still alive
				for(int i = 0; i < pagerAdapter.getCount(); i ++)
				{
					Fragment page = null;
					// Positions never instantiated have no entry, and entries cleared by
					// destroyItem return null from get, so both are skipped.
					WeakReference<Fragment> weakRef = pagerAdapter.pageReferences.get(i);
					if(weakRef != null)
					{
						page = weakRef.get();
					}
					PhotoViewerFragment fragment = (PhotoViewerFragment) page;
					if(i != index && fragment != null)
					{
						fragment.setCaptionVisible(captionState, false);
					}
				}

				return true;

			case R.id.share:
				Intent chooser = createShareChooser(pager.getCurrentItem());
				if(chooser != null) startActivity(chooser);

				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onDestroy() 
	{
		super.onDestroy();

		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}

	/**
	 * Set in onCreate before the adapter is attached, and handed to every fragment getItem builds.
	 */
	private ImageLoader imageLoader = null;

	/**
	 * Maps each unpinned detail style to its pinned counterpart; any other style from the base
	 * class passes through unchanged.
	 */
	@Override
	protected final int getOverrideStyle()
	{
		int overrideStyle = super.getOverrideStyle();
		if(overrideStyle == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
		{
			overrideStyle = R.style.DetailOverrides_PinnedWithBackgroundImage;
		}
		else if(overrideStyle == R.style.DetailOverrides_UnpinnedNoImage)
		{
			overrideStyle = R.style.DetailOverrides_PinnedNoImage;
		}
		return overrideStyle;
	}

	@Override
	public final void refreshAds()
	{
		super.refreshAds();
		// Reloads the ad into contentAdLayout after the base refresh, as onCreate did.
		AdLoader.load(this, findViewById(R.id.contentAdLayout));
	}

	/**
	 * Non-static inner adapter, so it reads captionState, imageLoader and the activity's
	 * resources. pageReferences tracks the live fragment at each position through weak references,
	 * letting the captions toggle reach pages without keeping destroyed fragments alive.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter 
	{
		Map<Integer, WeakReference<Fragment>> pageReferences = new HashMap<Integer, WeakReference<Fragment>>();

		public PhotoPagerAdapter(FragmentManager fm) 
		{
			super(fm);
		}

		@Override
		public final Fragment getItem(int i) 
		{
			// Builds the page from entry i of three parallel arrays; titles and captions need at
			// least as many entries as the files array, since getCount uses its length. The
			// fragment starts with the current captionState, and null is returned when resources
			// or any array are missing.
			Resources r = getResources();
			if(r != null)
			{
				String[] photoFiles = r.getStringArray(R.array.Gallery206790_photo_files);
				String[] photoTitles = r.getStringArray(R.array.Gallery206790_photo_titles);
				String[] photoCaptions = r.getStringArray(R.array.Gallery206790_photo_captions);

				if(photoFiles != null && photoTitles != null && photoCaptions != null)
				{
					return PhotoViewerFragment.newInstance("Gallery206790/gallery_0/" + photoFiles[i], photoTitles[i], photoCaptions[i], captionState, imageLoader);
				}
			}

			return null;

		}

		@Override
		public final int getCount() 
		{
			// The array is read again on each call, so the count follows the files array's current
			// length.
			return getResources().getStringArray(
					R.array.Gallery206790_photo_files).length;
		}

		@Override
		public final void destroyItem(ViewGroup container, int position, Object object)
		{
			super.destroyItem(container, position, object);

			WeakReference<Fragment> weakRef = pageReferences.get(position);
			if(weakRef != null)
			{
				// The map entry stays, but its referent is cleared so the captions loop sees null
				// for this position.
				weakRef.clear();
			}
		}

		@Override
		public final Object instantiateItem(ViewGroup container, int position)
		{
			// The base class returns the fragment it already holds for this position or builds one
			// via getItem; any older weak reference is cleared and replaced with one to this
			// fragment.
			Object o = super.instantiateItem(container, position);
			if(o != null)
			{
				PhotoViewerFragment fragment = (PhotoViewerFragment) o;
				WeakReference<Fragment> weakRef = pageReferences.get(position);
				if(weakRef != null)
				{
					weakRef.clear();
				}

				pageReferences.put(position, new WeakReference<Fragment>(fragment));
			}

			return o ;
		}
	}
}
