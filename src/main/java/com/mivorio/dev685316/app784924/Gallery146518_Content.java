/*
 * Runs a full-screen photo pager over a fixed list of photos taken from string array resources,
 * with one PhotoViewerFragment per page and menus to toggle captions, share the current photo, or
 * set it as wallpaper. Caption visibility is shared state in captionsVisible: it is saved under
 * "CaptionState", passed to new fragments by the adapter, and pushed to live ones through
 * updateFragmentCaptions and the adapter's weak-reference map. A wallpaper request first passes
 * through setWallpaperWithPermission for storage write permission. setWallpaperFromPhoto then
 * exports the asset to the public Pictures folder, resolves a MediaStore URI and offers a "set as"
 * chooser, falling back to WallpaperManager. A receiver registered in onCreate and unregistered in
 * onDestroy shows a success toast only after a direct set started here.
 */
package com.mivorio.dev685316.app784924;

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
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Registers itself as the pager's page-change listener in onCreate, so the three callbacks below
 * keep captions in step while the user swipes.
 */
public class Gallery146518_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    PhotoPagerAdapter adapter;
    PhotoViewPager pager;
    int currentIndex = -1;
    /**
     * When true, onCreate opens the pager at the "index_position" intent extra instead of the
     * first page.
     */
    private boolean useIntentIndex = true;

    /**
     * Decided once per instance; false removes the options item and the context entry, and makes
     * setWallpaperFromPhoto return without doing anything.
     */
    private boolean wallpaperEnabled = !BuildFlags.isWallpaperRestricted();
    private boolean shareEnabled = true;

    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();
    /**
     * Set true just before a direct WallpaperManager.setStream and cleared on IOException or by
     * the receiver after its toast, so wallpaper changes made elsewhere show no toast.
     */
    private boolean wallpaperPending = false;

    private boolean captionsAllowed = true;
    /**
     * Only a starting value; onCreate and onRestoreInstanceState overwrite it from the saved
     * bundle, defaulting to true.
     */
    private boolean captionsVisible = captionsAllowed;
    /**
     * Stays null until onCreate fetches the AdSettings instance, which getItem then hands to every
     * fragment it creates.
     */
    private AdSettings imageCache = null;

    private Uri exportPhotoToPictures(int index, boolean isWallpaper) {
        String assetPath = getPhotoAssetPath(index);
        if (assetPath == "") {
            return null;
        }

        File file = null;
        Uri fileUri = null;
        // The asset path is parsed as a Uri only so its last path segment can serve as the file
        // name.
        Uri imageUri = Uri.parse(assetPath);

        if (imageUri != null) {

            String fileName = imageUri.getLastPathSegment();
            // The extension keeps its dot, so "city.png" gives ".png".
            String fileExt = fileName.substring(fileName.lastIndexOf("."));

            if (isWallpaper) {
                if (fileName != null && !"".equals(fileName)) {
                    fileExt = fileName.substring(fileName.lastIndexOf("."));
                    fileName = "wallpaper";
                }
                else {
                    fileName = "wallpaper";
                    fileExt = ".jpg";
                }
            }
            else if (fileName == null || "".equals(fileName)) {
                fileName = "image";
                fileExt = ".jpg";
            }

            File exportDir;

            // getExternalStoragePublicDirectory exists from API level 8; older releases build the
            // same Pictures path from the storage root.
            if (Build.VERSION.SDK_INT >= 8) {
                exportDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Assassin's Creed Wallpaper");
            }
            else {
                exportDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Assassin's Creed Wallpaper");
            }

            // The result of mkdirs is not checked; if the folder can't be made, the copy below
            // throws an IOException, which is logged, and the Uri is still returned.
            if (!exportDir.exists()) {
                exportDir.mkdirs();
            }

            String fileUrl = exportDir.getAbsolutePath();
            if (fileUrl != null) {
                fileUrl = uniqueFileUrl(fileUrl, fileName, fileExt);

            }
            if (fileUrl != null) {
                fileUri = Uri.parse(fileUrl);
                if (fileUri != null) {
                    file = new File(fileUri.getPath());
                }
            }
        }

        if (file != null) {
            try {
                // openFd needs the asset stored uncompressed in the package; otherwise it throws
                // an IOException, logged below, and no file is written.
                copyAssetToFile(getResources().getAssets().openFd(assetPath), file);

                // Add the file to the Picture's media database
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
                // The scan runs asynchronously, so a MediaStore query made straight after this may
                // not see the file yet.
                sendBroadcast(mediaScanIntent);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Non-null even when the copy failed; callers that need the file must check that it
        // exists.
        return fileUri;
    }

    private static String uniqueFileUrl(String path, String filename, String extension) {
        int count = 0;
        String fullname = filename + extension;

        File file = new File(path, fullname);
        while (file.exists()) {
            fullname = filename + ++count + extension;
            file = new File(path, fullname);
        }

        return "file://" + path + File.separator + fullname;
    }

    /**
     * Streams the asset into the file in 8 KB chunks. Read and write errors are logged and
     * rethrown, and both streams are closed in finally; an IOException from close is also rethrown
     * and replaces any earlier one.
     */
    private static void copyAssetToFile(final AssetFileDescriptor descriptor, final File file) throws IOException {

        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        try {
            final byte[] data = new byte[8192];
            in = new BufferedInputStream(descriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(file));
            int readBytes = -1;
            while ((readBytes = in.read(data)) != -1) {
                out.write(data, 0, readBytes);
            }
        }
        catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        finally {
            try {
                if (in != null) {
                    in.close();
                }

                if (out != null) {
                    out.close();
                }
            }
            catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Receives ACTION_WALLPAPER_CHANGED on the main thread. It toasts only while a direct set from
     * this activity is pending, then clears the flag, so each such set gives at most one toast.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Builds an ACTION_SEND for the photo at index, wrapped in a chooser titled share_using. It
     * returns null when sharing is disabled or the index maps to no asset.
     */
    private Intent createShareIntent(int index) {
        Intent openInChooser = null;

        if (shareEnabled) {
            if (shareEnabled) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/jpeg");

                String assetPath = getPhotoAssetPath(index);
                if (assetPath != "") {
                    shareIntent.putExtra(Intent.EXTRA_STREAM,
                            Uri.parse("content://com.mivorio.dev685316.app784924.provider.FileAssetProvider/" + assetPath));
                }
                else {
                    shareIntent = null;
                }

                if (shareIntent != null) {
                    openInChooser = Intent.createChooser(shareIntent, getString(R.string.share_using));
                }
            }
        }

        return openInChooser;
    }

    /**
     * Takes one of two routes. On API 9 and up, or when WallpaperFallbackHelper prefers a chooser,
     * it exports the photo, finds or creates its MediaStore row and offers an ACTION_ATTACH_DATA
     * chooser. If no app can handle that, it uses the helper's fallback or sets the wallpaper
     * directly. Otherwise it streams the asset straight into WallpaperManager.
     */
    private void setWallpaperFromPhoto(int index) {

        if (wallpaperEnabled) {

            if ((Build.VERSION.SDK_INT >= 9) || WallpaperFallbackHelper.isChooserPreferred()) {
                Uri imageUri = null;

                if (wallpaperEnabled) {
                    String assetPath = getPhotoAssetPath(index);
                    if (assetPath == "") {
                        return;
                    }

                    // wallpaperEnabled is true on this path, so the exported copy is named
                    // "wallpaper".
                    Uri fileUri = exportPhotoToPictures(index, wallpaperEnabled);

                    File file = new File(fileUri.getPath());
                    String absPath = file.getAbsolutePath();
                    String[] projection = {MediaStore.Images.Media._ID};

                    // Match on the file path
                    String selection = MediaStore.Images.Media.DATA + "=? ";
                    String[] selectionArgs = new String[]
                            {absPath};

                    // Query for the ID of the media matching the file path
                    Cursor query = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
                    if (query != null && query.moveToFirst()) {
                        // We found the ID; build the content URI for it
                        int id = query.getInt(query.getColumnIndex(MediaStore.MediaColumns._ID));
                        // Gives a content URI ending in the row id, for example
                        // .../images/media/42.
                        imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else {
                        // File not found in media store DB
                        // Inserts a MediaStore row only for a file that exists, so a failed export
                        // leaves imageUri null and nothing is launched.
                        if (file.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, absPath);
                            imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                    }
                    if (query != null) {
                        query.close();
                    }

                    if (imageUri != null) {
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(imageUri, "image/*");
                        intent.putExtra("mimeType", "image/*");

                        // The grant flags let whichever app the user picks open the MediaStore
                        // URI.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                        Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        getActivityTitleForAnalytics();

                        try {
                            startActivity(chooserIntent);
                        }
                        catch (ActivityNotFoundException anfe) {
                            // No activity handles set-as; try the fallback helper
                            if (WallpaperFallbackHelper.hasFallback()) {
                                WallpaperFallbackHelper.launchFallback(this);
                                return;
                            }

                            // No fallback either - set the wallpaper directly
                            try {
                                if (assetPath != "") {
                                    InputStream is = null;
                                    try {
                                        // Set before setStream so that the WALLPAPER_CHANGED
                                        // broadcast this triggers finds the flag set and shows the
                                        // success toast.
                                        wallpaperPending = true;

                                        is = getResources().getAssets().open(assetPath);

                                        WallpaperManager manager = WallpaperManager.getInstance(this);
                                        manager.setStream(is);

                                        getActivityTitleForAnalytics();
                                    }
                                    catch (IOException e) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                    finally {
                                        if (is != null) {
                                            try {
                                                is.close();
                                            }
                                            catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            }
                            catch (NullPointerException e) {
                            }
                        }
                    }
                }
            }
            else {
                // Set the wallpaper directly from the asset
                if (wallpaperEnabled) {
                    // Direct route: no export, no MediaStore row and no chooser; the asset stream
                    // is applied as wallpaper.
                    String assetPath = getPhotoAssetPath(index);
                    if (assetPath != "") {
                        InputStream is = null;
                        try {
                            wallpaperPending = true;
                            is = getResources().getAssets().open(assetPath);

                            WallpaperManager manager = WallpaperManager.getInstance(this);
                            manager.setStream(is);

                            getActivityTitleForAnalytics();
                        }
                        catch (IOException e) {
                            wallpaperPending = false;
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        }
                        finally {
                            if (is != null) {
                                try {
                                    is.close();
                                }
                                catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * Maps a pager index to the folder prefix plus that index's entry in the photo_files array;
     * for example, entry "a.jpg" becomes prefix + "a.jpg". It returns "" for an index outside the
     * array or an empty entry.
     */
    private String getPhotoAssetPath(int index) {
        String folder = "Gallery146518/gallery_784924_685316_146518/";

        String[] photoFilesArray = getResources().getStringArray(R.array.Gallery146518_photo_files);
        String filePath = "";

        if (index >= 0 && index < photoFilesArray.length) {
            String relPath = photoFilesArray[index];
            if (relPath != "") {
                filePath = folder + relPath;
            }
        }

        return filePath;
    }

    private void updateFragmentCaptions(int position, boolean captionsVisible, boolean animate) {
        // The bounds check matters because onPageScrolled passes position + 1, which equals
        // getCount on the last page.
        if (position >= 0 && position < adapter.getCount()) {
            // On a FragmentStatePagerAdapter, instantiateItem returns the fragment already
            // attached at that position, or creates one through getItem.
            PhotoViewerFragment frag = (PhotoViewerFragment) adapter.instantiateItem(pager, position);

            if (frag != null) {
                frag.setCaptionsVisible(captionsVisible, animate);
            }
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        // Updates both the page being left and the one coming in, so a swipe reveals captions in
        // the current state, without animation.
        updateFragmentCaptions(position, captionsVisible, false);
        updateFragmentCaptions(position + 1, captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int position) {
        this.pager.activeChild = null;

        updateFragmentCaptions(position, captionsVisible, false);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    /**
     * FragmentStatePagerAdapter destroys off-screen fragments and keeps only their saved state.
     * pageFragments tracks the live ones through weak references so the captions toggle can reach
     * them.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Keys are never removed; after destroyItem or garbage collection the reference returns
         * null, and callers must handle that.
         */
        Map<Integer, WeakReference<Fragment>> pageFragments = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm) {

            super(fm);
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {

            super.destroyItem(container, position, object);

            WeakReference<Fragment> frag = pageFragments.get(position);
            if (frag != null) {
                frag.clear();
            }
        }

        @Override
        public final Fragment getItem(int position) {

            PhotoViewerFragment fragmentToShow = null;

            Resources res = getResources();
            if (res != null) {
                String[] photoFilesArray = res.getStringArray(R.array.Gallery146518_photo_files);
                String[] photoTitlesArray = res.getStringArray(R.array.Gallery146518_photo_titles);
                String[] photoCaptionsArray = res.getStringArray(R.array.Gallery146518_photo_captions);

                if (photoFilesArray != null && photoTitlesArray != null && photoCaptionsArray != null) {
                    fragmentToShow = PhotoViewerFragment.newInstance(
                            "Gallery146518/gallery_784924_685316_146518/" + photoFilesArray[position], photoTitlesArray[position], photoCaptionsArray[position],
                            captionsVisible, imageCache);
                }
            }

            return fragmentToShow;
        }

        @Override
        public final int getCount() {

            // The page count comes from photo_files alone.
            return getResources().getStringArray(R.array.Gallery146518_photo_files).length;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {

            Object createdFragment = super.instantiateItem(container, position);
            if (createdFragment != null) {
                WeakReference<Fragment> fragWRef = pageFragments.get(position);
                if (fragWRef != null) {
                    fragWRef.clear();
                }

                pageFragments.put(position, new WeakReference<Fragment>((Fragment) createdFragment));
            }

            return createdFragment;
        }
    }

    @Override
    protected void setContentView() {

        setContentView(R.layout.photo_main);
    }

    @Override
    protected boolean getHandleCustomWindowColor() {

        return false;
    }

    @Override
    protected boolean isParentReachable() {

        // Returns true only when themeHelper reports the "material" theme for this activity.
        return themeHelper.hasTheme(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {

        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTypeForAnalytics() {

        return "Photo";
    }

    @Override
    protected String getActivityTitleForAnalytics() {

        return getString(R.string.Gallery146518_activity_title);
    }

    @Override
    protected int getDetailOverridesResId() {

        int result = super.getDetailOverridesResId();

        if (result == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            result = R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        else if (result == R.style.DetailOverrides_UnpinnedNoImage) {
            result = R.style.DetailOverrides_PinnedNoImage;
        }

        return result;
    }

    @Override
    protected boolean isToolbarEnabled() {

        return true;
    }

    @Override
    protected void onStop() {

        super.onStop();
    }

    @Override
    protected boolean isDetailActivity() {

        return true;
    }

    @Override
    protected void onPause() {

        super.onPause();

    }

    @Override
    protected void onStart() {

        super.onStart();
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();

    }

    /**
     * One ThemeHelper shared by every instance, created when the class loads.
     */
    private static MivorioActivity.ThemeHelper themeHelper;

    static {
        themeHelper = new MivorioActivity.ThemeHelper();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Gallery146518_activity_title);

        if (savedInstanceState != null) {
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        else {
            captionsVisible = captionsAllowed;
        }

        imageCache = AdSettings.getInstance(this);

        final IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        this.registerReceiver(wallpaperChangeReceiver, filter);

        adapter = new PhotoPagerAdapter(getSupportFragmentManager());

        pager = (PhotoViewPager) findViewById(R.id.pager);

        // Set a 16dp margin between pages
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F, getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);

        pager.setAdapter(adapter);

        pager.setOnPageChangeListener(this);

        if (useIntentIndex) {
            Bundle extras = getIntent().getExtras();
            int index = -1;

            if (extras != null) {
                index = extras.getInt("index_position", -1);
            }

            // The -1 default covers both a missing extra and a missing bundle, and in that case
            // the pager stays on its first page.
            if (index != -1) {
                pager.setCurrentPage(index, false);
            }
        }

        LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdBannerLoader.loadBanner(this, contentAdLayout, AdTypes.Position.CONTENT);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        if (savedInstanceState != null) {
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterReceiver(wallpaperChangeReceiver);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            if (!captionsAllowed) {
                menu.removeItem(R.id.captions);
            }

            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled) {
            MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }

            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {

        super.onCreateContextMenu(menu, view, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }

        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean result;
        int index = pager.getCurrentItem();

        if (index != -1) {
            switch (item.getGroupId()) {
                case 1: {
                    // set as wallpaper
                    if (wallpaperEnabled) {
                        setWallpaperWithPermission();
                    }
                    break;
                }
                case 2:
                    break;
                case 3: {
                    // share photo
                    if (shareEnabled) {
                        Intent openInChooser = createShareIntent(index);
                        if (openInChooser != null) {
                            startActivity(openInChooser);
                        }
                    }
                    break;
                }

                default:
                    result = super.onContextItemSelected(item);
                    return result;
            }

            result = true;
        }
        else {
            result = super.onContextItemSelected(item);
        }

        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.captions: {
                // Flips the shared flag and animates the change on the visible page only; other
                // live fragments switch at once, and pages with no live fragment are not touched
                // here.
                captionsVisible = !captionsVisible;

                int curIndex = pager.getCurrentItem();
                updateFragmentCaptions(curIndex, captionsVisible, true);

                for (int i = 0; i < adapter.getCount(); i++) {
                    WeakReference<Fragment> pageFragment = adapter.pageFragments.get(i);
                    PhotoViewerFragment frag = pageFragment != null ? (PhotoViewerFragment) pageFragment.get() : null;
                    if (i != curIndex && frag != null) {
                        frag.setCaptionsVisible(captionsVisible, false);
                    }
                }
                break;
            }

            case R.id.set_as_wallpaper: {
                // set as wallpaper
                setWallpaperWithPermission();
                break;
            }

            case R.id.share: {
                // share
                Intent shareIntent = createShareIntent(pager.getCurrentItem());
                startActivity(shareIntent);
                break;
            }

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * Always set to 2 before a request, the same code onRequestPermissionsResult matches.
     */
    private int permissionRequestCode;

    /**
     * Sets the wallpaper at once when storage write permission is held. Otherwise it asks for the
     * permission, first showing a rationale dialog if the system suggests one. The grant returns
     * through onRequestPermissionsResult with code 2.
     */
    private void setWallpaperWithPermission() {
        permissionRequestCode = 2;

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                String message = getString(R.string.file_save_permission_request);

                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery146518_Content.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        permissionRequestCode);
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                        }
                    }
                };

                new AlertDialog.Builder(this)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, dialogClickListener)
                        .setNegativeButton(android.R.string.cancel, dialogClickListener)
                        .create()
                        .show();
            }
            else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        }
        else {
            setWallpaperFromPhoto(pager.getCurrentItem());
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // On a grant, sets the page current at the time of the result; a denial or a cancelled
        // request, which gives empty arrays, does nothing.
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaperFromPhoto(pager.getCurrentItem());
                }

                break;
            }

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {

        super.onSaveInstanceState(outState);

        if (outState != null) {
            outState.putBoolean("CaptionState", captionsVisible);
        }
    }

}
