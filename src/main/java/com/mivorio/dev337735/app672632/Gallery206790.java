/*
 * Shows the app's bundled photos as a thumbnail grid (or list) read from asset files named in
 * string-array resources, and opens a detail activity for a tapped photo. A long-press menu offers
 * to set the photo as wallpaper or to share it. For wallpaper, the asset is copied into the public
 * Pictures folder, looked up or added in the MediaStore, and offered to a "set as" chooser, with a
 * direct WallpaperManager stream as fallback. The receiver registered in onCreate and unregistered
 * in onDestroy shows the success toast only while wallpaperPending is set by one of those
 * requests.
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery206790 extends MivorioActivity implements
      OnItemClickListener
{

   /**
    * Fixed once when the class loads, and read by both the activity and the static view holder, so
    * the wallpaper menu entry and actions appear or vanish together.
    */
   private static boolean wallpaperEnabled = !FeatureCheck.isWallpaperBlocked();
   private static boolean shareEnabled = true;

   /**
    * -1 means no slot yet; onCreate fills it once from AdSlotProvider.
    */
   int adSlot = -1;

   private static AdPolicy adHelper = new AdPolicy();

   @Override
   protected boolean shouldShowAds()
   {
      return false;
   }

   @Override
   public String[] getActivityClasses()
   {
      return getResources().getStringArray(R.array.activity_000_classes);
   }

   @Override
   protected String getActivityType()
   {
      return "Photo Index";
   }

   @Override
   protected String getActivityTitle()
   {
      return getString(R.string.Gallery206790_activity_title);
   }

   @Override
   protected boolean isAdHidden()
   {
      return adHelper.isHidden(this, "none");
   }

   private int lastPosition = -1;

   /**
    * Set just before a wallpaper request and cleared by the receiver or on failure, so wallpaper
    * changes made by other apps show no toast.
    */
   private boolean wallpaperPending = false;

   private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

   private class WallpaperChangeReceiver extends BroadcastReceiver
   {
      @Override
      public void onReceive(final Context context, final Intent intent)
      {
         // The flag check keeps one request from producing more than one toast; clearing it here
         // re-arms it for the next request.
         if (wallpaperPending)
         {
            Toast.makeText(context, R.string.wallpaper_set_successfully,
                  Toast.LENGTH_LONG).show();
            wallpaperPending = false;
         }
      }
   }

   @Override
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);

      final IntentFilter wallpaperFilter = new IntentFilter(
            Intent.ACTION_WALLPAPER_CHANGED);
      // Registered before anything that can start a wallpaper change, and paired with
      // unregisterReceiver in onDestroy so the receiver is not leaked.
      registerReceiver(wallpaperReceiver, wallpaperFilter);

      if (adSlot == -1)
      {
         adSlot = AdSlotProvider.getSlot(this);

      }
      // findViewById below only finds views once a content view has been set, which is why this
      // step comes first.
      initActivity();

      recyclerView = findViewById(R.id.recycler);

      if (recyclerView != null)
      {
         final Display display = ((WindowManager) getSystemService(WINDOW_SERVICE))
               .getDefaultDisplay();

         // The thumbnail starts at a third of the shorter screen side. For 1920x1080 that gives
         // min(640, 360) = 360, and the integer division below gives 1920 / 360 = 5 columns.
         thumbnailSize = Math.min(display.getWidth() / 3,
               display.getHeight() / 3);
         columnCount = display.getWidth() / thumbnailSize;

         // Rounds the column count up when the division left a remainder. With 1920 / 360.0 =
         // 5.33, the count becomes 6, while an exact fit such as 1080 / 360 stays at 3.
         if (columnCount < display.getWidth() / (double) thumbnailSize)
         {
            columnCount++;
         }
         // Shrinks the cell so the columns fill the width. In the example, 1920 / 6 = 320 px per
         // square thumbnail.
         thumbnailSize = display.getWidth() / columnCount;

         recyclerView.setHasFixedSize(true);

         // layoutMode 1 gives a grid with columnCount columns. Mode 0 and any other value fall
         // back to a single-column list.
         switch (layoutMode)
         {
            case 0:
            {
               layoutManager = new LinearLayoutManager(this);
               break;
            }
            case 1:
            {
               layoutManager = new GridLayoutManager(this, columnCount);
               break;
            }
            default:
               layoutManager = new LinearLayoutManager(this);
         }
         recyclerView.setLayoutManager(layoutManager);

         adapter = new GalleryAdapter(this, thumbnailSize, this);
         if (layoutMode == 1)
         {
            // Spacing is added only in grid mode, so the list layout has none.
            SpacingDecoration spacer = new SpacingDecoration(this, 4f);
            recyclerView.addItemDecoration(spacer);
         }
         recyclerView.setAdapter(adapter);
      }

      final LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
      // The ad layout is looked up outside the recycler check, so ads still load when the layout
      // has no recycler.
      AdLoader.load(this, contentAdLayout);

   }

   @Override
   protected void setContentLayout()
   {
      // The layout supplies R.id.recycler and R.id.contentAdLayout, which onCreate and refreshAds
      // look up.
      setContentView(R.layout.photo_index_main);
   }

   @Override
   public void refreshAds()
   {
      // After the superclass refresh, the in-content ad is reloaded into the same layout that
      // onCreate filled.
      super.refreshAds();
      final LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
      AdLoader.load(this, contentAdLayout);
   }

   @Override
   public void onDestroy()
   {
      super.onDestroy();
      unregisterReceiver(wallpaperReceiver);
   }

   GalleryAdapter adapter;
   protected RecyclerView recyclerView;
   protected RecyclerView.LayoutManager layoutManager;

   private int thumbnailSize = 0;
   private int columnCount = 0;

   private int layoutMode = 1;

   @Override
   public void onItemClick(int position)
   {

      try
      {
         // The detail activity is resolved by its fully qualified name at click time. It receives
         // the tapped position as "index_position", and CLEAR_TOP reuses an instance already in
         // the back stack.
         Class newClass = Class
               .forName("com.mivorio.dev337735.app672632.Gallery206790_Content");
         Intent i = new Intent(this, newClass);
         i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
         i.putExtra("index_position", position);
         ActivityLauncher.start(this, i);

      }
      catch (ClassNotFoundException e)
      {
         // Should never happen
      }
   }

   // Get the file name, from assets (no leading path separator) to the graphic
   // file based on the graphic position
   private String getAssetPath(int position)
   {
      // Returns "" when the photo_files entry at this position is empty, and callers treat "" as
      // "nothing to use". The position must be inside that array, or the lookup throws. For an
      // entry "a.jpg" the result is "Gallery206790/gallery_0/a.jpg".
      String correctFilename = "";
      String[] photoFiles = getResources().getStringArray(
            R.array.Gallery206790_photo_files);
      if (!"".equals(photoFiles[position]))
      {
         correctFilename = "Gallery206790/gallery_0" + "/" + photoFiles[position];
      }
      return correctFilename;
   }

   int permissionRequestCode;
   private int selectedPosition;

   @Override
   public void onRequestPermissionsResult(int requestCode,
         String permissions[], int[] grantResults)
   {
      // Code 2 is the permissionRequestCode set by the wallpaper menu action. The position comes
      // from selectedPosition because the result callback does not carry it.
      switch (requestCode)
      {
         case 2:
         {
            // An empty result array, as when the request is interrupted, is treated like a denial:
            // nothing happens and no message is shown.
            if (grantResults.length > 0
                  && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
               applyWallpaper(selectedPosition);
            }
            return;
         }

         default:
            super.onRequestPermissionsResult(requestCode, permissions,
                  grantResults);
      }
   }

   /**
    * Only before Gingerbread, and only when FallbackHelper cannot handle "set as", is the asset
    * streamed straight into WallpaperManager. Every other case goes through the saved-file
    * chooser.
    */
   private void applyWallpaper(int position)
   {
      if (wallpaperEnabled)
      {
         if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD
               && !FallbackHelper.supportsSetAs())
         {
            String path = getAssetPath(position);
            if (path != "")
            {
               try (InputStream in = getResources().getAssets().open(path))
               {
                  // Set before setStream so the wallpaper-changed broadcast finds it, and reset on
                  // failure so a later unrelated change shows no toast.
                  wallpaperPending = true;
                  WallpaperManager.getInstance(this).setStream(in);
               }
               catch (IOException e)
               {
                  wallpaperPending = false;
                  Toast.makeText(this, R.string.failed_to_set_wallpaper,
                        Toast.LENGTH_LONG).show();
               }
            }
         }
         else
         {
            showSetAsChooser(position);
         }
      }
   }

   private Uri saveImageToPictures(final int position, boolean forWallpaper)
   {
      String path = getAssetPath(position);
      Uri baseUri = null;

      if (path == "")
      {
         return null;
      }

      Uri assetUri = Uri.parse(path);

      if (assetUri != null)
      {

         // picture name as a string
         String imageFilename = assetUri.getLastPathSegment();
         // The extension keeps its dot and is empty when the name has none. "a.jpg" gives ".jpg"
         // and "photo" gives "".
         String extension = imageFilename.lastIndexOf(".") < 0 ? ""
               : imageFilename.substring(imageFilename.lastIndexOf("."));
         File uniqueFilename = null;

         // Wallpaper copies are always named "wallpaper" plus the original extension, such as
         // wallpaper.jpg, then wallpaper1.jpg, and so on. Other copies keep the asset's own file
         // name.
         if (forWallpaper)
         {
            if (imageFilename != null && !"".equals(imageFilename))
            {
               extension = imageFilename.lastIndexOf(".") < 0 ? ""
                     : imageFilename.substring(imageFilename.lastIndexOf("."));
               imageFilename = "wallpaper";
            }
            else
            {
               imageFilename = "wallpaper";
               extension = ".jpg";
            }
         }
         else
         {
            if (imageFilename == null || "".equals(imageFilename))
            {
               imageFilename = "image";
               extension = ".jpg";
            }
         }

         // get public Pictures directory
         File myPicturesDir;
         // Froyo and later use the public Pictures directory API. Older versions build the same
         // kind of path by hand from the external storage root.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
         {
            // This is the new way as of Froyo (2.2)
            myPicturesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                  File.separator + "Phoenix Wallpapers");
         }
         else
         {
            // This is the old way, pre-Froyo
            myPicturesDir = new File(Environment.getExternalStorageDirectory()
                  + File.separator + "Pictures" + File.separator + "Phoenix Wallpapers");
         }

         // mkdirs also creates any missing parent folders. Writing here needs
         // WRITE_EXTERNAL_STORAGE, which onContextItemSelected requests first.
         if (!myPicturesDir.exists())
         {
            myPicturesDir.mkdirs();
         }
         String filename = myPicturesDir.getAbsolutePath();

         if (filename != null)
         {
            filename = uniqueFileUri(filename, imageFilename, extension);
         }

         if (filename != null)
         {
            baseUri = Uri.parse(filename);
            if (baseUri != null)
            {
               uniqueFilename = new File(baseUri.getPath());
            }
         }

         if (uniqueFilename != null)
         {
            try
            {
               // If the copy throws, the scan broadcast is skipped and the partial file is
               // deleted, so the returned URI names no file and nothing is offered as wallpaper.
               copyAssetToFile(getResources().getAssets().openFd(path),
                     uniqueFilename);
               // openFd only works for assets stored uncompressed in the package. Otherwise it
               // throws an IOException that lands in the catch below. The scan broadcast makes the
               // new file visible to gallery apps.
               sendBroadcast(new Intent(
                     Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, baseUri));
            }
            catch (IOException e)
            {
               e.printStackTrace();
               uniqueFilename.delete();
            }
         }
      }
      return baseUri;
   }

   /**
    * Look up the MediaStore URI of an image file, inserting the file into the
    * MediaStore if it is not there yet.
    */
   private static Uri toMediaStoreUri(Context context, File imageFile)
   {
      String filePath = imageFile.getAbsolutePath();
      // Finds the row whose DATA column equals the file's absolute path. A match gives
      // EXTERNAL_CONTENT_URI plus "/" and the row id. With no match, an existing file is inserted
      // as a new row and the insert URI is returned. A missing file gives null.
      Cursor cursor = context.getContentResolver().query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            new String[] { MediaStore.Images.Media._ID },
            MediaStore.Images.Media.DATA + "=? ", new String[] { filePath },
            null);
      try
      {
         if (cursor != null && cursor.moveToFirst())
         {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                  String.valueOf(id));
         }
         else if (imageFile.exists())
         {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            return context.getContentResolver().insert(
                  MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
         }
         else
         {
            return null;
         }
      }
      finally
      {
         // The finally block closes the cursor on every return path, including the early returns
         // inside the try.
         if (cursor != null)
         {
            cursor.close();
         }
      }
   }

   private static String uniqueFileUri(String dir, String prefix,
         String postfix)
   {
      String uniqueFilename = prefix + postfix;

      File file = new File(dir, uniqueFilename);

      int count = 0;

      // Counts upward until a free name is found. If wallpaper.jpg and wallpaper1.jpg both exist,
      // the result ends in wallpaper2.jpg.
      while (file.exists())
      {
         uniqueFilename = prefix + ++count + postfix;
         file = new File(dir, uniqueFilename);
      }

      return "file://" + dir + File.separator + uniqueFilename;
   }

   private void showSetAsChooser(int position)
   {
      if (wallpaperEnabled)
      {
         String path = getAssetPath(position);

         if (path == "")
         {
            return;
         }

         // wallpaperEnabled is true inside this branch, so the copy is always saved under the
         // "wallpaper" name.
         Uri savedUri = saveImageToPictures(position, wallpaperEnabled);
         // The chooser is given a MediaStore content URI rather than the raw file URI, and the
         // read/write grant flags below apply to that URI.
         Uri imageUri = toMediaStoreUri(this, new File(savedUri.getPath()));

         if (imageUri != null)
         {
            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
            intent.setDataAndType(imageUri, "image/*");
            intent.putExtra("mimeType", "image/*");
            // Receivers of ATTACH_DATA get both the typed data and a "mimeType" extra. The grant
            // flags let the chosen app open the MediaStore entry.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                  | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
            // NEW_TASK lets the chooser start its own task.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // The wallpaper-changed broadcast after this request shows the success toast.
            wallpaperPending = true;
            try
            {
               startActivity(chooser);
            }
            catch (ActivityNotFoundException e)
            {
               // Used when no app can handle the chooser. The app's own fallback handler is
               // preferred, and the last resort streams the asset straight into WallpaperManager
               // with the same flag handling as applyWallpaper.
               if (FallbackHelper.isAvailable())
               {
                  FallbackHelper.launch(this);
               }
               else
               {
                  try
                  {
                     if (path != "")
                     {
                        try (InputStream in = getResources().getAssets().open(path))
                        {
                           wallpaperPending = true;
                           WallpaperManager.getInstance(this).setStream(in);
                        }
                        catch (IOException e2)
                        {
                           wallpaperPending = false;
                           Toast.makeText(this,
                                 R.string.failed_to_set_wallpaper,
                                 Toast.LENGTH_LONG).show();
                        }

                     }

                  }
                  catch (NullPointerException e2)
                  {

                  }
               }

            }
         }

      }

   }

   @Override
   public boolean onContextItemSelected(MenuItem item)
   {
      // The item id holds the adapter position and the group id holds the action. Both were set in
      // ThumbnailViewHolder.onCreateContextMenu.
      int position = item.getItemId();
      // RecyclerView.NO_POSITION comes from a holder that had no position when the menu was built,
      // so it is left to the superclass.
      if (position == RecyclerView.NO_POSITION)
      {
         return super.onContextItemSelected(item);
      }
      // Group 1 sets the wallpaper, group 3 shares, and group 2 is consumed with no action. Any
      // other group goes to the superclass. All three handled groups return true, even when their
      // feature is disabled.
      switch (item.getGroupId())
      {
         case 1:
         {
            if (wallpaperEnabled)
            {
               // Both the request code and the position are stored before any permission request,
               // because onRequestPermissionsResult reads them back to finish the job.
               permissionRequestCode = 2;
               selectedPosition = position;
               if (ContextCompat.checkSelfPermission(this,
                     Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
               {
                  // When Android asks for a rationale, a dialog explains it first. Only its OK
                  // button triggers the permission request, and Cancel leaves the request unsent.
                  if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE))
                  {

                     final String permissionMessage = getString(R.string.file_save_permission_request);
                     // One listener serves both dialog buttons, so it checks which button was
                     // pressed.
                     final DialogInterface.OnClickListener permissionListener = new DialogInterface.OnClickListener()
                     {

                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                           if (which == DialogInterface.BUTTON_POSITIVE)
                           {
                              ActivityCompat.requestPermissions(Gallery206790.this,
                                    new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                    permissionRequestCode);

                           }
                        }
                     };
                     AlertDialog permissionDialog = new AlertDialog.Builder(this).setMessage(permissionMessage)
                           .setPositiveButton(android.R.string.ok, permissionListener)
                           .setNegativeButton(android.R.string.cancel, permissionListener)
                           .create();
                     permissionDialog.show();
                  }
                  else
                  {
                     ActivityCompat.requestPermissions(this,
                           new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                           permissionRequestCode);
                  }
               }
               else
               {
                  // With the permission already granted, the wallpaper is applied at once with no
                  // dialog.
                  applyWallpaper(position);
               }

            }
            break;
         }
         case 2:
         {
            break;
         }
         case 3:
         {
            if (shareEnabled)
            {
               // Shares through the app's own content provider, using the asset path as the URI
               // path, so the receiving app reads the asset directly without a copy. An empty
               // asset path leaves shareIntent null, and nothing is started.
               Intent shareIntent = new Intent(Intent.ACTION_SEND);
               shareIntent.setType("image/jpeg");

               String path = getAssetPath(position);
               if (path != "")
               {
                  shareIntent.putExtra(
                        Intent.EXTRA_STREAM,
                        Uri.parse("content://com.mivorio.dev337735.app672632.provider.FileAssetProvider/"
                              + path));
                  shareIntent = Intent.createChooser(shareIntent,
                        getString(R.string.share_using));
               }
               else
               {
                  shareIntent = null;
               }
               if (shareIntent != null)
               {
                  startActivity(shareIntent);
               }
            }
            break;
         }
         default:
         {
            return super.onContextItemSelected(item);
         }
      }

      return true;
   }

   /**
    * Binds thumbnails from the photo_index_files array. Its length sets the item count, and the
    * same position is later used to index photo_files in the activity, so the two arrays
    * correspond by order.
    */
   public static final class GalleryAdapter extends
         RecyclerView.Adapter
   {

      private ImageLoader imageLoader = null;
      private final LayoutInflater inflater;

      int indexFilesResId = R.array.Gallery206790_photo_index_files;

      Resources resources;
      String[] photoIndexFiles;
      private int thumbnailSize;
      private OnItemClickListener clickListener;

      public GalleryAdapter(Context context, int thumbnailSize,
            OnItemClickListener clickListener)
      {
         this.inflater = LayoutInflater.from(context);

         // Thumbnails are decoded and cached by the shared ImageLoader instance for this context.
         imageLoader = ImageLoader.getInstance(context);
         resources = context.getResources();
         photoIndexFiles = resources.getStringArray(indexFilesResId);

         this.thumbnailSize = thumbnailSize;
         this.clickListener = clickListener;
      }

      @Override
      public int getItemCount()
      {
         return photoIndexFiles.length;
      }

      @Override
      public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
      {
         final ThumbnailViewHolder thumbholder = (ThumbnailViewHolder) holder;

         if (thumbholder != null && thumbholder.thumbnail != null)
         {

            // Thumbnails are read from the same asset folder as the full-size photos.
            String filename = "Gallery206790" + "/"
                  + "gallery_0" + "/" + photoIndexFiles[position];
            ImageRequest request = new ImageRequest(thumbholder.thumbnail, filename);
            // The view is tagged with the requested file before loading. When load returns a
            // drawable right away, it is shown at once and the tag is cleared. Otherwise the
            // filename tag stays on the view alongside the request given to the loader.
            thumbholder.thumbnail.setTag(filename);

            BitmapDrawable cached = imageLoader.load(filename, request);

            if (cached != null)
            {
               thumbholder.thumbnail.setImageDrawable(cached);
               thumbholder.thumbnail.setTag(null);
            }

         }
      }

      @Override
      public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
            int viewType)
      {
         // attachToRoot is false because RecyclerView attaches the item view itself.
         View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry,
               parent, false);
         return new ThumbnailViewHolder(view, thumbnailSize, clickListener);
      }

      /**
       * Gives each cell a square thumbnail of the computed size, forwards taps to the click
       * listener, and builds the long-press menu.
       */
      public static final class ThumbnailViewHolder extends
            RecyclerView.ViewHolder implements View.OnClickListener,
            View.OnCreateContextMenuListener
      {

         ImageView thumbnail = null;
         private OnItemClickListener listener;

         public ThumbnailViewHolder(View itemView, int thumbnailSize,
               OnItemClickListener listener)
         {
            super(itemView);
            this.listener = listener;
            itemView.setOnClickListener(this);
            // The context menu listener is set only when at least one menu action is enabled, so a
            // long-press with both disabled shows no menu.
            if (wallpaperEnabled || shareEnabled)
            {
               itemView.setOnCreateContextMenuListener(this);
            }
            thumbnail = itemView.findViewById(R.id.thumbnail);
            if (thumbnail != null)
            {
               // Forces a square cell of the size onCreate computed, such as 320x320 in the
               // landscape example.
               thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize,
                     thumbnailSize));
            }
         }

         @Override
         public void onClick(final View v)
         {
            if (listener != null)
            {
               // getAdapterPosition can be RecyclerView.NO_POSITION while the holder is being
               // removed, and that value is passed on unchanged.
               int position = getAdapterPosition();
               listener.onItemClick(position);
            }
         }

         @Override
         public void onCreateContextMenu(ContextMenu menu, View view,
               ContextMenu.ContextMenuInfo menuInfo)
         {
            int position = getAdapterPosition();
            menu.setHeaderTitle(R.string.photo_context_menu_title);
            if (wallpaperEnabled)
            {
               // Group 1 is wallpaper and group 3 is share. The position goes into the item id so
               // onContextItemSelected can read it back.
               menu.add(1, position, 0,
                     R.string.photo_context_menu_wallpaper);
            }
            if (shareEnabled)
            {
               menu.add(3, position, 0,
                     R.string.photo_context_menu_share);
            }
         }

      }

   }

   /**
    * Copy the bytes from the AssetFileDescriptor to uniqueFilename
    */
   private static void copyAssetToFile(AssetFileDescriptor assetFd,
         final File uniqueFilename) throws IOException
   {
      InputStream in = null;
      OutputStream out = null;
      try
      {
         // Reads and writes in 8 KB chunks until read returns -1 at the end of the asset. An empty
         // asset produces an empty file.
         byte[] buffer = new byte[8192];
         int bytesRead;
         in = new BufferedInputStream(assetFd.createInputStream());
         out = new BufferedOutputStream(new FileOutputStream(uniqueFilename));

         while ((bytesRead = in.read(buffer)) != -1)
         {
            out.write(buffer, 0, bytesRead);
         }
      }
      catch (IOException e)
      {
         e.printStackTrace();
         throw e;
      }
      finally
      {
         // Closing the buffered output stream also flushes it, so the file is complete only after
         // this block. A close failure is rethrown to the caller just like a copy failure.
         try
         {
            if (in != null)
            {
               in.close();
            }
            if (out != null)
            {
               out.close();
            }
         }
         catch (IOException e)
         {
            e.printStackTrace();
            throw e;
         }
      }
   }

}
