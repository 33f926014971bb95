/*
 * Shows the app's bundled asset photos in a grid and lets the user open one in a detail screen,
 * set it as wallpaper, or share it from a long-press context menu. The adapter reads thumbnails
 * from one string array, while wallpaper and share look up full-size files by the same position in
 * a second array, so both arrays must line up index for index. Setting wallpaper first checks the
 * storage write permission. When that permission must be requested, the position is stored and
 * onRequestPermissionsResult resumes the work. A receiver registered in onCreate and removed in
 * onDestroy shows a toast when a wallpaper change follows a direct set.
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
import android.view.Menu;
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

public class Gallery146518 extends MivorioActivity implements ItemClickListener {
	
	static {
		// Creates the shared theme helper once, when the class loads; isParentReachable reads it,
		// so it exists before any instance asks.
		helper = new ThemeHelper();
	}
	
	/**
	 * Static so the static nested holder can read it. It is false whenever
	 * BuildFlags.isWallpaperRestricted() returns true.
	 */
	private static boolean wallpaperEnabled = !BuildFlags.isWallpaperRestricted();
	
	/**
	 * Gates both the share menu item and its handler; static so the static nested PhotoViewHolder
	 * can read it.
	 */
	private static boolean shareEnabled =
		true
	;
	
	/**
	 * -1 means the theme is not yet resolved; onCreate calls ThemeResolver only in that case.
	 */
	int themeResId = -1;
	private int selectedIndex = -1;
	/**
	 * Set to true just before a direct WallpaperManager.setStream call, and cleared on IOException
	 * or by the receiver after its toast, so wallpaper changes made elsewhere show no message.
	 */
	private boolean wallpaperSetPending = false;
	private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();
	/**
	 * Both are computed in onCreate from the display size; columnWidth is then handed to the
	 * adapter as the thumbnail side.
	 */
	private int columnWidth = 0;	
	private int columnCount = 0; 
	
	/**
	 * GRID, so the grid layout and spacing are used.
	 */
	private int layoutType = GRID;
		
	protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter adapter;

    private static MivorioActivity.ThemeHelper helper;
	
	private Uri copyPhotoToPictures(int index, boolean isWallpaper) {
		String path = getPhotoAssetPath(index);
		Uri imageUri = null;
				
		if (path != "") {
			imageUri = Uri.parse(path);

			if (imageUri != null) {
				
				String fileName = imageUri.getLastPathSegment();	
				// Takes everything from the last dot onward, so photo.jpg yields .jpg with its dot
				// included.
				String extension = fileName.substring(fileName.lastIndexOf("."));
				
				if (isWallpaper) {
					if (fileName == null || "".equals(fileName)) {
						fileName = "wallpaper";
						extension = ".jpg";
					} else {
						extension = fileName.substring(fileName.lastIndexOf("."));
						fileName = "wallpaper";
					}					
				} else {
					if (fileName == null || "".equals(fileName)) {
						fileName = "image";
						extension = ".jpg";
					} 
				}
				
				// From here on imageUri refers to the copied file, if any
				imageUri = null;
				File destinationFile = null;
				// getExternalStoragePublicDirectory exists from API 8; older releases build the
				// same Pictures path by hand from the storage root.
				if (Build.VERSION.SDK_INT >= 8) {
					File destFolder = new File(Environment.getExternalStoragePublicDirectory(
							Environment.DIRECTORY_PICTURES),
							File.separator + "Assassin's Creed Wallpaper");
					
					if ( ! destFolder.exists()) {
						destFolder.mkdirs();
					}
					
					String baseUri = destFolder.getAbsolutePath();
					if (baseUri != null) {
						baseUri = uniqueFileUri(baseUri, fileName, extension);
						if (baseUri != null) {
							imageUri = Uri.parse(baseUri);
							if (imageUri != null) {
								destinationFile = new File(imageUri.getPath());
							}
						}					
					}
				} else {
					File destFolder = new File(Environment.getExternalStorageDirectory() 
							+ File.separator + "Pictures" + File.separator + "Assassin's Creed Wallpaper");
				
					if ( ! destFolder.exists()) {
						destFolder.mkdirs();
					}
					
					String baseUri = destFolder.getAbsolutePath();
									
					if (baseUri != null) {
						baseUri = uniqueFileUri(baseUri, fileName, extension);
						if (baseUri != null) {
							imageUri = Uri.parse(baseUri);
							if (imageUri != null) {
								destinationFile = new File(imageUri.getPath());
							} 
						}
					}				
				}
				
				
				if (destinationFile != null) {
					try {
						AssetFileDescriptor assetFd = getResources().getAssets().openFd(path);
						copyAssetToFile(assetFd, destinationFile);
						// Asks the media scanner to index the new file so MediaStore and gallery
						// apps can find it.
						Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri);
						this.sendBroadcast(intent);
					} catch (IOException e) {
						e.printStackTrace();
					}	
				}											
			}
		}	
		
		return imageUri;		
	}
	
	private static String uniqueFileUri(String parentDirectory, String baseFileName, String extension) {
		String candidateName = baseFileName + extension;
		File candidateFile = new File(parentDirectory, candidateName);
		
		int counter = 0;
		while (candidateFile.exists()) {
			counter++;
			candidateName = baseFileName + counter + extension;
			candidateFile = new File(parentDirectory, candidateName);
		}
		
		return "file://" + parentDirectory + File.separator + candidateName;
	}
	
	/**
	 * Streams the asset into destinationFile in 8 KB chunks, replacing any content already there.
	 * Both streams are closed in finally, and any IOException is printed and rethrown to the
	 * caller.
	 */
	private static void copyAssetToFile(AssetFileDescriptor afd, File destinationFile) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {
			int bufferSize = 8 * 1024;
			byte[] buffer = new byte[bufferSize];
			in =  new BufferedInputStream(afd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(destinationFile));
			
			int bytesRead = -1;
			// read returns -1 at end of stream; only bytesRead bytes are written because the last
			// chunk is usually shorter than the buffer.
			while ((bytesRead = in.read(buffer)) != -1) {
				out.write(buffer, 0, bytesRead);
			}
			
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
		
	}
	
	/**
	 * Runs on every ACTION_WALLPAPER_CHANGED broadcast. The toast appears only while
	 * wallpaperSetPending is true, and the flag is then cleared, so one direct set gives one
	 * toast.
	 */
	private final class WallpaperChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (wallpaperSetPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperSetPending = false;
			}
		}		
	}

	/**
	 * Maps a list position to an asset path inside this gallery's asset folder, using the
	 * full-size photo array rather than the thumbnail array the adapter reads. An empty entry
	 * yields an empty string, which every caller treats as "no photo". An index outside the array
	 * throws ArrayIndexOutOfBoundsException.
	 */
	private String getPhotoAssetPath(int index) {
		String path = "";
		
		String[] photoArray = getResources().getStringArray(R.array.Gallery146518_photo_files);
		
		String photoFile = photoArray[index];
		if (photoFile != "") {
			path = "Gallery146518/gallery_784924_685316_146518/" + photoFile;
		}
		
		return path;
	}
	
	/**
	 * Does nothing when wallpaper is disabled. On API 9 and later, or when the fallback helper
	 * prefers a chooser, it copies the photo out, finds or creates its MediaStore row to get a
	 * content Uri, and offers that Uri through an ATTACH_DATA chooser. Otherwise it streams the
	 * asset straight into WallpaperManager.
	 */
	private void setAsWallpaper(int index) {	
		
		if (wallpaperEnabled) {
			
			if ( Build.VERSION.SDK_INT >= 9 || WallpaperFallbackHelper.isChooserPreferred()) {

				if (wallpaperEnabled) {
					
					String imagePath = getPhotoAssetPath(index);
				
					if (imagePath != "") {
						
						// wallpaperEnabled is true here, so the copy is named wallpaper with the
						// asset's extension.
						Uri imageUri = copyPhotoToPictures(index,wallpaperEnabled);
						File imageFile = new File(imageUri.getPath());
						
						String imageFilePath = imageFile.getAbsolutePath();
						// Looks for a MediaStore row whose DATA column equals the copy's absolute
						// path; the scan requested during the copy may not have finished yet.
						Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {
									MediaStore.Images.ImageColumns._ID
								}, MediaStore.Images.ImageColumns.DATA + "=? ", new String[] {imageFilePath}, null);
						imageUri = null;
						if (c != null && c.moveToFirst()) {
						    int id = c.getInt(c.getColumnIndex(MediaStore.Images.ImageColumns._ID));
						    // Builds the content Uri of the existing row by appending its _ID to
						    // the images collection Uri.
						    imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
						} else if (imageFile.exists()) {
						    ContentValues values = new ContentValues();
						    values.put(MediaStore.Images.ImageColumns.DATA, imageFilePath);
						    // With no row yet, inserts one that points at the file, which gives a
						    // content Uri without waiting for the scanner.
						    imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);					    														    
						}
						if (c != null) {
							c.close();
						}
							
						if (imageUri != null) {										
							// ATTACH_DATA lets the user pick an app that takes the image, such as
							// a wallpaper setter; the read and write grants let that app open the
							// content Uri.
							Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);	
							intent.setDataAndType(imageUri, "image/*");
							intent.putExtra("mimeType", "image/*");
							intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
							intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
	
							Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
							chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);										
							this.getActivityTitleForAnalytics();
							try {
								startActivity(chooser);
							} catch (ActivityNotFoundException anfe) {
								
								// Reached when no activity can start the chooser. The helper's
								// fallback is tried first; otherwise the asset is set directly
								// through WallpaperManager.
								if (WallpaperFallbackHelper.hasFallback()) {
									WallpaperFallbackHelper.launchFallback(this);

								} else {
									try {
										if (imagePath != "") {
											// Raised before setStream so the change receiver shows
											// the success toast when the system reports the new
											// wallpaper.
											wallpaperSetPending = true;
											try {
												InputStream image = getResources().getAssets().open(imagePath);
												WallpaperManager manager = WallpaperManager.getInstance(this);
												// setStream reads the raw asset bytes, so this path
												// does not need the copy made above.
												manager.setStream(image);
												image.close();
												getActivityTitleForAnalytics();
											} catch (IOException e) {
												wallpaperSetPending = false;
												Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
											}
										}
									} catch (NullPointerException npe) {
									}
								}	
							}									
						}			
					}	
				}
			
			} else  {
							
				// Used below API 9 when no chooser is preferred: the asset goes straight to
				// WallpaperManager with no copy and no MediaStore row.
				String path = getPhotoAssetPath(index);
				
				if (path != "") {
					wallpaperSetPending = true;
					try {
						InputStream image = getResources().getAssets().open(path);
						WallpaperManager manager = WallpaperManager.getInstance(this);
						manager.setStream(image);
						image.close();
						getActivityTitleForAnalytics();
					} catch (IOException e) {
						wallpaperSetPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			} 					
		}							
	}
			
	/**
	 * Menu items carry the adapter position as their item id and the action as their group id: 1
	 * for wallpaper and 3 for share, as added in PhotoViewHolder.onCreateContextMenu. Group 2 is
	 * consumed without any action, and any other group, or an id of -1, goes to the superclass.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean handled = true;
		int position = item.getItemId();
		
		if (position != -1) {
			switch (item.getGroupId()) {
			case 1: {
				if (wallpaperEnabled) {
					
					// Stored before any permission request so that onRequestPermissionsResult,
					// which runs later, knows which photo to set.
					permissionRequestCode = 2;
					pendingPosition = position;
					if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

					    // When the system asks for an explanation, a dialog is shown first; OK
					    // sends the request with permissionRequestCode, and Cancel only closes the
					    // dialog.
					    if (ActivityCompat.shouldShowRequestPermissionRationale(this,   Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
					        
					    	String message = getString(R.string.file_save_permission_request);
					    	
					    	DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
					    	    @Override
					    	    public void onClick(DialogInterface dialog, int which) {
					    	        switch (which){
					    	        case DialogInterface.BUTTON_POSITIVE:
									    	ActivityCompat.requestPermissions(Gallery146518.this, new String[] {  Manifest.permission.WRITE_EXTERNAL_STORAGE },
															permissionRequestCode);
					    	            break;
					    	        default:
					    	            break;
					    	        }
					    	    }
					    	};
					    	
					    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
					    	
					    	AlertDialog dialog = builder.setMessage(message).setPositiveButton(android.R.string.ok, onClick).setNegativeButton(android.R.string.cancel, onClick).create();
					    	dialog.show();
					        
					    } else {
					        
					        // No explanation needed, we can request the permission.
					        ActivityCompat.requestPermissions(this, new String[] {  Manifest.permission.WRITE_EXTERNAL_STORAGE },
					                2);
					        
					        
					        // app-defined int constant. The callback method gets the
					        // result of the request.
					    }
						
					} else {
						// The permission is already granted, so the wallpaper flow runs at once.
						setAsWallpaper(position);	
					}
					
				}
				
				break;
			}
							
			case 2:
				break;
				
			case 3: {
				
				if (shareEnabled) {
			
					Intent shareIntent = null;
					
					if (shareEnabled) {
						// Shares the asset through the app's FileAssetProvider authority followed
						// by the asset path, so the receiving app reads the bytes through that
						// provider. An empty asset path leaves shareIntent null, and nothing is
						// started.
						shareIntent = new Intent(Intent.ACTION_SEND);
						shareIntent.setType("image/jpeg");				
						String path = getPhotoAssetPath(position);
						if (path != "") {
							shareIntent.putExtra(Intent.EXTRA_STREAM, 
									Uri.parse("content://com.mivorio.dev685316.app784924.provider.FileAssetProvider" + "/" + path));
							shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
						} else {
							shareIntent = null;
						}
					}
													
					if (shareIntent != null) {
						startActivity(shareIntent);
					}
				}
				break;
			}
				
			default:
				handled = super.onContextItemSelected(item);
				break;	
	
			}
		} else {
			handled = super.onContextItemSelected(item);
		}
				
		return handled;			
	}
	
	/**
	 * Binds one square thumbnail per entry of the thumbnail array, with columnWidthPx setting both
	 * sides. Item count and positions come from that array, and the activity maps the same
	 * positions into the full-size array.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {
	        
		    private final LayoutInflater inflater;
		    Resources resources;
		    String[] photoFiles;
		    private int columnWidthPx;
		    private AdSettings imageCache = null;
		    private ItemClickListener clickListener;
	
		    int photoListResId = R.array.Gallery146518_photo_index_files;
		    
		    public PhotoAdapter(Context context, int columnWidthPx, ItemClickListener clickListener) {
		    	inflater = LayoutInflater.from(context);
		        imageCache = AdSettings.getInstance(context);   
		        resources = context.getResources();
		        photoFiles = resources.getStringArray(photoListResId);
		        this.columnWidthPx = columnWidthPx;
		        this.clickListener = clickListener;
		
		    }
		
	        @Override
	        public int getItemCount() {
	            return photoFiles.length;
	        }
	        
	        @Override
	        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
	            PhotoViewHolder h = (PhotoViewHolder)holder;
	            
	            if (h != null && h.thumbnail != null) {
	            	// Thumbnails live in the same asset folder as the full-size files, under names
	            	// taken from the thumbnail array.
	            	String photoFile = "Gallery146518/gallery_784924_685316_146518/" + photoFiles[position];
	            	ImageLoadTask task = new ImageLoadTask(h.thumbnail, photoFile);
	            	// The view is tagged with the path it is being loaded for; the tag is cleared
	            	// when loadBitmap returns a drawable and the image is set at once.
	            	h.thumbnail.setTag(photoFile);
	            	BitmapDrawable image = imageCache.loadBitmap(photoFile, task);
	            	if (image != null) {
	            		h.thumbnail.setImageDrawable(image);
	            		h.thumbnail.setTag(null);
	            	}
	                
	            }
	        }
	        
	        @Override
	        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
	            final LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
	            final View itemView = inflater.inflate(R.layout.index_grid_entry, viewGroup, false);
	            return new PhotoViewHolder(itemView, columnWidthPx, clickListener);
	        }       
	
	        /**
	         * Forwards taps to the listener by adapter position and builds the long-press menu.
	         * The menu listener is attached only when wallpaper or share is enabled, so with both
	         * off no menu appears.
	         */
	        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener  {
	        
	            ImageView thumbnail = null;
	
	            private ItemClickListener clickListener;
	
	
	            public PhotoViewHolder(View itemView, int columnWidthPx, ItemClickListener clickListener) {
	                super(itemView);
	                this.clickListener = clickListener;
	                itemView.setOnClickListener(this);
	                if (wallpaperEnabled || shareEnabled) {
	                	itemView.setOnCreateContextMenuListener(this);
	                }
	                
	                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
	                if (thumbnail != null) {
	                	// Square cells: the grid column width is used for both the width and the
	                	// height.
	                	ViewGroup.LayoutParams l = new LinearLayout.LayoutParams(columnWidthPx, columnWidthPx);
	                	thumbnail.setLayoutParams(l);
	                }
	            }
	
	            @Override
	            public void onClick(View view) {
	                 if (clickListener != null) {
	                    final int pos = getAdapterPosition();
	                    clickListener.onPhotoClick(pos);
	                }
	            }
	
	
	            @Override
	            public void onCreateContextMenu(ContextMenu menu, View v, final ContextMenu.ContextMenuInfo menuInfo) {
	                int groupId = 0;
	                int menuItemOrder = Menu.NONE;
	                int titleResId = Menu.NONE;
	                // Each item's id is this adapter position, which lets onContextItemSelected
	                // tell which photo was pressed.
	                final int pos = getAdapterPosition();
	                
	                //Set Context Menu Title
	                titleResId = R.string.photo_context_menu_title;
	                menu.setHeaderTitle(titleResId);
	                
	                //Set as Wallpaper menu item
	                groupId = 1;
	                titleResId = R.string.photo_context_menu_wallpaper;
	                
	                if (wallpaperEnabled) {
	                	menu.add(groupId, pos, menuItemOrder, titleResId);
	                }
	                
	                //Share menu item
	                groupId = 3;
	                titleResId = R.string.photo_context_menu_share;
	                
	                if (shareEnabled) {
	                	menu.add(groupId, pos, menuItemOrder, titleResId);
	                }
	                
	            }
	        }
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode,  String permissions[], int[] grantResults) {
	    switch (requestCode) {
	        case 2: {
	            // If request is cancelled, the result arrays are empty.
	            if (grantResults.length > 0
	                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	                //Granted
	                setAsWallpaper(pendingPosition);

	            }
	            return;
	        }

	        default: {
		        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
	    }
	}
	
	/**
	 * Both are written in onContextItemSelected before the permission prompt and read back when
	 * the result arrives.
	 */
	private int permissionRequestCode;
	private int pendingPosition;
	
	/**
	 * Opens the detail screen for the tapped photo. It loads the class by name and passes the
	 * position as index_position, and CLEAR_TOP removes any activities above an instance already
	 * in the task. If the class is not found, the tap is ignored.
	 */
	@Override
	public void onPhotoClick(int position) {
		
        try {
            Class detailClass = Class.forName("com.mivorio.dev685316.app784924.Gallery146518_Content");
            Intent intent = new Intent(this, detailClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            DetailNavigator.navigate(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }
	
	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery146518_activity_title);
	}
	
	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	
	/**
	 * Registers the wallpaper receiver, resolves the theme once, sets the title, then sizes the
	 * grid, attaches the adapter and loads a banner.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		IntentFilter wallpaperIntent = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperChangeReceiver, wallpaperIntent);
		
		if (themeResId == -1) {
			themeResId = ThemeResolver.resolve(this);
		}
		
        this.setToolbarTitle(R.string.Gallery146518_activity_title);
				
		recyclerView = (RecyclerView) findViewById(R.id.recycler);
		if (recyclerView != null) {
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		    Display display = wm.getDefaultDisplay();
		    // Starts from a third of the shorter side, counts how many such columns fit across,
		    // rounds up, then divides the width evenly. For 1080x1920 this gives 360, 3 columns,
		    // width 360; for 1920x1080 it gives 360, 5.33 rounded up to 6, width 320.
		    columnWidth =	Math.min(display.getWidth() / 3, display.getHeight() / 3); 
		    columnCount = display.getWidth() / columnWidth;	     
		    
		    if (columnCount < (double)display.getWidth() / columnWidth) {
		    	columnCount++;
		    }
		    columnWidth = display.getWidth() / columnCount;
		    
		    // Tells the RecyclerView that adapter changes do not alter its own size, so it can
		    // skip relayout of itself on updates.
		    recyclerView.setHasFixedSize(true);
		    
	        switch (layoutType) {
	            
	            case GRID:
	                layoutManager = new GridLayoutManager(this, columnCount);
	                break;

	            case LIST:
	                layoutManager = new LinearLayoutManager(this);
	                break;
	            default:
	                layoutManager = new LinearLayoutManager(this);
	                break;
	        }
	        
	         recyclerView.setLayoutManager(layoutManager);
	        adapter = new PhotoAdapter(this, columnWidth, this);
	
	        if (layoutType == GRID) {
	        	// Adds 4.0F spacing between cells; only the grid layout gets it.
	        	recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
	        }
	
	        recyclerView.setAdapter(adapter);
		}	
		
		LinearLayout adLayout = (LinearLayout) this.findViewById(R.id.contentAdLayout);
		AdBannerLoader.loadBanner(this, adLayout, AdTypes.Position.CONTENT);
							
	}

	@Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

	
	@Override
	protected void setContentView() {
		// Supplies the photo index layout, which holds the recycler and the ad container looked up
		// in onCreate.
		setContentView(R.layout.photo_index_main);		
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected boolean isParentReachable() {
		// Parent navigation is offered only when the helper reports the material theme for this
		// activity.
		return helper.hasTheme(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in onCreate; leaving the receiver registered would keep this
		// destroyed activity referenced.
		unregisterReceiver(wallpaperChangeReceiver);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * layoutType values: onCreate uses a GridLayoutManager for GRID and a LinearLayoutManager for
	 * LIST or any other value.
	 */
	private static final int GRID = 1;
	private static final int LIST = 0;

}
