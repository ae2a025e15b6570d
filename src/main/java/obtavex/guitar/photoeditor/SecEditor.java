/*
 * Runs a photo-editing screen that overlays a chosen frame picture on a user photo, then lets the
 * user add filters, emoji stickers and styled text before saving the composed view as a JPEG and
 * passing its path to ShareImage. A photo arrives from the gallery or the camera, passes through
 * mFileTemp to CropImage, and is decoded into bmp. A non-null bmp gates the save, sticker, text
 * and effect actions. Filter previews are built once by AddFilterThumbs on a worker thread and
 * delivered through responseListener, which appends them in fList order; tapping one runs that
 * filter on whatever photoView currently shows. Stickers and text become StickerView children of
 * the overlay, and each loadAd call ends in an interstitial shown as soon as it loads.
 */
package obtavex.guitar.photoeditor;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import obtavex.guitar.photoeditor.MyTouch.MultiTouchListener;
import obtavex.guitar.photoeditor.gpuimage.GPUImage;
import obtavex.guitar.photoeditor.gpuimage.GPUImageFilter;
import obtavex.guitar.photoeditor.gpuimage.sample.filter.IF1977Filter;
import obtavex.guitar.photoeditor.gpuimage.sample.filter.IFAmaroFilter;
import obtavex.guitar.photoeditor.gpuimage.sample.filter.IFBrannanFilter;
import obtavex.guitar.photoeditor.gpuimage.sample.filter.IFEarlybirdFilter;
import obtavex.guitar.photoeditor.gpuimage.sample.filter.IFHefeFilter;
import obtavex.guitar.photoeditor.gpuimage.sample.filter.IFHudsonFilter;
import obtavex.guitar.photoeditor.gpuimage.sample.filter.IFInkwellFilter;
import obtavex.guitar.photoeditor.gpuimage.sample.filter.IFLomoFilter;
import obtavex.guitar.photoeditor.gpuimage.sample.filter.IFLordKelvinFilter;
import obtavex.guitar.photoeditor.gpuimage.sample.filter.IFNashvilleFilter;
import obtavex.guitar.photoeditor.gpuimage.sample.filter.IFRiseFilter;
import obtavex.guitar.photoeditor.gpuimage.sample.filter.IFSierraFilter;
import obtavex.guitar.photoeditor.gpuimage.sample.filter.IFSutroFilter;
import obtavex.guitar.photoeditor.gpuimage.sample.filter.IFToasterFilter;
import obtavex.guitar.photoeditor.gpuimage.sample.filter.IFValenciaFilter;
import obtavex.guitar.photoeditor.gpuimage.sample.filter.IFWaldenFilter;
import obtavex.guitar.photoeditor.gpuimage.sample.filter.IFXprollFilter;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Pattern;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Editor state lives in fields shared by the click handlers, onActivityResult and AddFilterThumbs,
 * so the order of user actions decides what those fields hold at any moment.
 */
public class SecEditor extends Activity {

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; gallery and
     * camera results both lead on to a crop request.
     */
    public static final int REQUEST_CODE_GALLERY = 0x1;
    public static final int REQUEST_CODE_TAKE_PICTURE = 0x2;
    public static final int REQUEST_CODE_CROP_IMAGE = 0x3;
    private static final int RE_CAMERA = 1;

    /**
     * Created under the external storage root when it is mounted, otherwise under the app's files
     * directory.
     */
    public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
    /**
     * Set to the current activity in onCreate, giving static access to it.
     */
    public static SecEditor instance;
    RelativeLayout overlay;
    private InterstitialAd interstitialAd;

    /**
     * Asset file names of the text fonts. A position in this array is the font index shared by
     * FontAdapter, fontpos, addText and Utils.noDigitFonts.
     */
    String[] font =
            {"f.ttf", "b.ttf",
                    "c.ttf", "n.OTF",
                    "o.TTF", "j.TTF",
                    "e.TTF", "g.TTF",
                    "h.TTF", "k.TTF",
                    "m.TTF", "d.TTF",
                    "l.TTF", "a.ttf",
                    "i.TTF"};
    Bitmap textBitmap;
    String[] thumbName = {"1977", "Amaro", "Brannan", "Earlybird", "Hefe", "Hudson", "Inkwell", "Lomo", "Lord Kelvin", "Nashville", "Rise", "Sierra", "Sutro", "Toaster", "Valencia", "Walden", "Xp roll"};
    /**
     * True from its initializer and not changed in this class, so every delivered preview is added
     * to the strip.
     */
    boolean addEffectThumbsAsync = true;
    /**
     * Filled once by addFilters in onCreate; index k here matches thumbName[k] and filterThumbs[k
     * + 1].
     */
    List<GPUImageFilter> fList = new ArrayList<>();
    StickerView sticker;
    ArrayList<Bitmap> frameBitmaps;
    RelativeLayout savelayout;
    EditText editAddText;
    /**
     * The image the filters act on. It is refreshed from photoView on each effect tap, and the
     * Original thumbnail shows it unfiltered.
     */
    Bitmap effectBaseBitmap;
    ImageView btn_next, bcolor;
    /**
     * Decoded crop result, null until a crop returns. Save, sticker, text and effect all refuse to
     * act while it is null.
     */
    Bitmap bmp;
    /**
     * Next view id for a sticker or text view; starts at 1000 and rises by one for each view
     * added, so ids stay distinct.
     */
    int count = 1000;
    int textColor = Color.BLACK;
    String savedPath;
    /**
     * Parent frames of the thumbnail images, filled in the same order as filterThumbs.
     */
    ArrayList<FrameLayout> hsViewsFilterList;
    ImageView image, effect, photoView;
    /**
     * Clickable thumbnail containers, recreated by AddFilterThumbs. Entry 0 is Original, and entry
     * i runs fList[i - 1].
     */
    ArrayList<LinearLayout> filterThumbs;
    /**
     * fontpos is the last tapped font, 0 until one is tapped; thumbIndex counts previews delivered
     * so far; j is the frame loop counter in onCreate; pos is the frame index taken from the
     * intent.
     */
    int fontpos, thumbIndex, j, pos;
    HorizontalListView stickerList, listEffect;
    HorizontalScrollView HsList;
    LinearLayout llHsList;
    GPUImage mGpuImage;
    /**
     * Receives one filtered preview per filter from getBitmapForMultipleFilters, which
     * doInBackground starts off the UI thread, so all view work is posted with runOnUiThread.
     */
    GPUImage.ResponseListener<Bitmap> responseListener = new GPUImage.ResponseListener<Bitmap>() {
        @Override
        public void response(final Bitmap item) {
            if (addEffectThumbsAsync) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        LinearLayout mDynamicView = new LinearLayout(getApplicationContext());

                        mDynamicView.setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.MATCH_PARENT));
                        mDynamicView.setGravity(Gravity.CENTER);
                        // Same padding values as addDefaultThumb, so the Original entry and the
                        // filtered entries line up.
                        int hslaypadding = (int) getResources().getDimension(R.dimen.effect_thumb_padding);
                        int lhslaypadding = (int) getResources().getDimension(R.dimen.effect_thumb_paddingleft);
                        mDynamicView.setPadding(lhslaypadding, hslaypadding, lhslaypadding, hslaypadding);

                        View child = getLayoutInflater().inflate(R.layout.thumbnail, null);
                        LinearLayout fl = child.findViewById(R.id.llThumb);
                        ImageView iv = child.findViewById(R.id.ivThumb);
                        iv.setImageBitmap(item);
                        TextView tvEffect = child.findViewById(R.id.tvEffectName);
                        // thumbName and fList list the same 17 filters in the same order, so
                        // thumbIndex names the thumbnail for the filter that produced it. This
                        // holds only while callbacks arrive one per filter, in fList order.
                        tvEffect.setText(thumbName[thumbIndex]);

                        tvEffect.setTextColor(Color.BLACK);
                        // The tag and the list position are 1-based because slot 0 holds the
                        // "Original" thumbnail from addDefaultThumb. The third filtered thumb, for
                        // example, gets tag 3 and sits at filterThumbs index 3.
                        thumbIndex++;
                        fl.setTag(thumbIndex);
                        fl.setOnClickListener(onclickFilterApply);
                        if (addEffectThumbsAsync) {
                            filterThumbs.add(fl);
                            mDynamicView.addView(child);

                            // The cast assumes the thumbnail layout wraps ivThumb in a
                            // FrameLayout.
                            hsViewsFilterList.add((FrameLayout) iv.getParent());
                            llHsList.addView(mDynamicView);
                        }
                    }
                });

            }
        }
    };
    /**
     * Shared click handler for every thumbnail container. It finds the tapped view's list position
     * by identity, not by its tag.
     */
    View.OnClickListener onclickFilterApply = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The loop starts at 1, so the Original container at index 0 never matches here; the
            // Original image view has its own listener instead.
            for (int i = 1; i < filterThumbs.size(); i++) {

                if (v == filterThumbs.get(i)) {

                    // Utils.filterIndex keeps the 0-based fList index of the last applied filter.
                    // Tapping the third filtered thumb, for example, gives i = 3 and filterIndex
                    // 2, which is IFBrannanFilter.
                    Utils.filterIndex = i - 1;
                    if (i != 0) {
                        Utils.tempbitmap = effectBaseBitmap;
                    }

                    Utils.tempbitmap = effectBaseBitmap;
                    mGpuImage.setFilter(fList.get(Utils.filterIndex));
                    mGpuImage.setImage(Utils.tempbitmap);
                    // The filter runs on effectBaseBitmap, which the effect button reloads from
                    // whatever photoView shows. A second filter therefore stacks on the result of
                    // the first.
                    Bitmap map = mGpuImage.getBitmapWithFilterApplied();
                    Utils.tempbitmap = map;
                    // Both Utils bitmaps are set to the filtered result, so code reading either of
                    // them sees the new image.
                    Utils.rotbitmap = map;
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // The result is handed to Glide as PNG bytes so it is decoded and fitted like
                    // any loaded image; PNG is lossless and ignores the quality value.
                    Utils.tempbitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);

                    Glide.with(SecEditor.this).
                            load(stream.toByteArray()).asBitmap()

                            .fitCenter().
                            error(R.mipmap.ic_launcher)
                            .into(photoView);
                    // The strip is hidden after each choice, and the effect button shows it again.
                    HsList.setVisibility(View.GONE);
                }
            }
        }
    };
    /**
     * Fixed working file for camera output, gallery copies and crops, chosen in onCreate by
     * storage state.
     */
    File mFileTemp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sec_editor);


        instance = this;
        // Const.fb_Interstitial is passed as the ad placement ID.
        interstitialAd = new InterstitialAd(SecEditor.this, Const.fb_Interstitial);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Shows the ad the moment it loads, so every loadAd call in this class ends in an
                // ad on screen once loading succeeds. The other callbacks do nothing.
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });


        hsViewsFilterList = new ArrayList<FrameLayout>();
        frameBitmaps = new ArrayList<Bitmap>();
        // Index k of frameBitmaps holds frame_(k+1).png. The intent's "data" value is therefore
        // 0-based and must be in 0..15: pos 0 shows frame_1, and the default 1 shows frame_2.
        for (j = 1; j <= 16; j++) {
            AssetManager manager = getAssets();
            InputStream open = null;
            try {
                // When an asset cannot be opened, the exception is printed, the stream stays null
                // and the loop goes on decoding.
                open = manager.open("images/frame_" + j + ".png");
            } catch (IOException e) {
                e.printStackTrace();
            }
            Bitmap bitmap = BitmapFactory.decodeStream(open);
            frameBitmaps.add(bitmap);

        }

        savelayout = findViewById(R.id.savelayout123);
        listEffect = findViewById(R.id.listEffect);
        photoView = findViewById(R.id.rlchange3454);

        image = findViewById(R.id.image);
        effect = findViewById(R.id.effect);

        overlay = findViewById(R.id.photosortr123);
        stickerList = findViewById(R.id.gview);

        pos = getIntent().getIntExtra("data", 1);
        Log.println(Log.ASSERT, "poss", pos + "new");
        // A "data" value outside 0..15 makes get throw IndexOutOfBoundsException here.
        image.setImageBitmap(frameBitmaps.get(pos));
        // addFilters runs once per activity, so fList holds exactly one set of filters for the
        // thumbnails and taps.
        addFilters();
        mGpuImage = new GPUImage(this);
        llHsList = findViewById(R.id.llhsList);
        HsList = findViewById(R.id.hsFilterList);


        // Taps on the overlay switch every sticker off and hide the sticker list. The overlay then
        // stops taking taps until a sticker is tapped again and makes it clickable.
        overlay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                disableall();
                stickerList.setVisibility(View.GONE);
                overlay.setClickable(false);
            }
        });

        // Storage is checked once here; the camera branch checks it again when choosing the output
        // URI.
        final String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            mFileTemp = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME);
        } else {
            mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
        }
    }

    /**
     * Builds the filters in the same order thumbName lists their names. Any constructor exception
     * is printed and stops the adding at that filter; thumbIndex is reset so the first preview to
     * arrive takes name 0.
     */
    public void addFilters() {

        try {

            fList.add(new IF1977Filter(getApplicationContext()));
            fList.add(new IFAmaroFilter(getApplicationContext()));

            fList.add(new IFBrannanFilter(getApplicationContext()));
            fList.add(new IFEarlybirdFilter(getApplicationContext()));
            fList.add(new IFHefeFilter(getApplicationContext()));
            fList.add(new IFHudsonFilter(getApplicationContext()));

            fList.add(new IFInkwellFilter(getApplicationContext()));
            fList.add(new IFLomoFilter(getApplicationContext()));
            fList.add(new IFLordKelvinFilter(getApplicationContext()));
            fList.add(new IFNashvilleFilter(getApplicationContext()));

            fList.add(new IFRiseFilter(getApplicationContext()));
            fList.add(new IFSierraFilter(getApplicationContext()));
            fList.add(new IFSutroFilter(getApplicationContext()));
            fList.add(new IFToasterFilter(getApplicationContext()));

            fList.add(new IFValenciaFilter(getApplicationContext()));
            fList.add(new IFWaldenFilter(getApplicationContext()));
            fList.add(new IFXprollFilter(getApplicationContext()));


            thumbIndex = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the Original entry at index 0 of filterThumbs and hsViewsFilterList. It must run before
     * any filtered preview arrives, which AddFilterThumbs arranges by calling it in onPreExecute.
     */
    public void addDefaultThumb() {

        LinearLayout mDynamicView = new LinearLayout(getApplicationContext());
        mDynamicView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        mDynamicView.setGravity(Gravity.CENTER);


        int hslaypadding = (int) getResources().getDimension(R.dimen.effect_thumb_padding);
        int lhslaypadding = (int) getResources().getDimension(R.dimen.effect_thumb_paddingleft);
        mDynamicView.setPadding(lhslaypadding, hslaypadding, lhslaypadding, hslaypadding);

        View child = getLayoutInflater().inflate(R.layout.thumbnail, null);
        LinearLayout fl = child.findViewById(R.id.llThumb);
        ImageView iv = child.findViewById(R.id.ivThumb);
        // extractThumbnail centre-crops effectBaseBitmap to 120x120, the same size as the filtered
        // previews.
        iv.setImageBitmap(ThumbnailUtils.extractThumbnail(effectBaseBitmap, 120, 120));
        TextView tvEffect = child.findViewById(R.id.tvEffectName);
        tvEffect.setText("Original");
        tvEffect.setTextColor(Color.WHITE);


        // Tapping the image shows effectBaseBitmap without any filter, but leaves the strip
        // visible and Utils untouched.
        iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                effectBaseBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                Glide.with(SecEditor.this).load(stream.toByteArray()).asBitmap()
                        .fitCenter().
                        error(R.mipmap.ic_launcher).into(photoView);
            }
        });

        // Tag 0 marks Original; filtered entries get tags from 1 upward.
        fl.setTag(0);
        fl.setOnClickListener(onclickFilterApply);
        filterThumbs.add(fl);
        mDynamicView.addView(child);

        hsViewsFilterList.add((FrameLayout) iv.getParent());
        llHsList.addView(mDynamicView);
    }

    /**
     * Dispatches on the id of the passed view. Each branch first hides the panels that would
     * overlap, and the branches that change content check bmp first.
     */
    public void editor(View v) {
        switch (v.getId()) {
            case R.id.bcamera:
                HsList.setVisibility(View.GONE);
                listEffect.setVisibility(View.GONE);
                stickerList.setVisibility(View.GONE);
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                try {
                    Uri mImageCaptureUri = null;
                    String state = Environment.getExternalStorageState();
                    if (Environment.MEDIA_MOUNTED.equals(state)) {
                        // When storage is mounted the camera writes straight into mFileTemp, which
                        // startCropImage then hands to the cropper.
                        mImageCaptureUri = Uri.fromFile(mFileTemp);
                    } else {

                        // Without mounted storage, output goes to ContentProvider1's content URI
                        // instead of a file URI.
                        mImageCaptureUri = ContentProvider1.CONTENT_URI;
                    }
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
                    cameraIntent.putExtra("return-data", true);

                    // On success the result comes back as REQUEST_CODE_TAKE_PICTURE and goes
                    // directly to cropping.
                    startActivityForResult(cameraIntent, REQUEST_CODE_TAKE_PICTURE);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "No camera app found", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.bgallary: {
                listEffect.setVisibility(View.GONE);
                stickerList.setVisibility(View.GONE);
                HsList.setVisibility(View.GONE);
                disableall();
                Intent i = new Intent(Intent.ACTION_PICK);
                i.setType("image/*");
                // The picked image's URI returns in onActivityResult under REQUEST_CODE_GALLERY.
                startActivityForResult(i, REQUEST_CODE_GALLERY);
            }
            break;
            case R.id.bsave:

                HsList.setVisibility(View.GONE);
                stickerList.setVisibility(View.GONE);
                listEffect.setVisibility(View.GONE);
                disableall();
                if (bmp != null) {
                    savelayout.setDrawingCacheEnabled(true);
                    // The drawing cache captures savelayout as it is drawn, together with its
                    // child views, so the saved picture is the composed screen rather than bmp
                    // alone.
                    savelayout.buildDrawingCache();
                    Bitmap bm = savelayout.getDrawingCache();
                    saveImageToExternalStorage(bm);
                    // Loads an ad, which shows on load, and then opens the share screen if the
                    // file was written.
                    interstitialAd.loadAd();

                    if (savedPath != null) {
                        Intent shareIntent = new Intent(SecEditor.this, ShareImage.class);
                        shareIntent.putExtra("imagepath", savedPath);
                        startActivity(shareIntent);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Choose Image First", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.bsticker:

                stickerList.setVisibility(View.GONE);
                HsList.setVisibility(View.GONE);
                listEffect.setVisibility(View.GONE);
                if (bmp != null) {
                    // Stickers are switched off before the emoji list is rebuilt and shown; the
                    // list was hidden just above.
                    disableall();
                    if (stickerList.getVisibility() == View.GONE) {
                        add_sticker();
                        stickerList.setVisibility(View.VISIBLE);
                    } else {

                        stickerList.setVisibility(View.GONE);

                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Choose Image First", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btext:

                HsList.setVisibility(View.GONE);
                listEffect.setVisibility(View.GONE);
                stickerList.setVisibility(View.GONE);
                if (bmp != null) {
                    disableall();
                    // The dialog places the text later, when its next button is pressed.
                    showTextDialog();
                    stickerList.setVisibility(View.GONE);
                } else {
                    Toast.makeText(getApplicationContext(), "Choose Image First", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.effect:
                listEffect.setVisibility(View.GONE);
                stickerList.setVisibility(View.GONE);
                if (bmp != null) {
                    // photoView can still be empty even with bmp set, when Glide has not finished
                    // loading, hence the second check.
                    if (photoView.getDrawable() != null) {
                        // The cast holds because every load into photoView uses Glide's asBitmap(),
                        // which puts a BitmapDrawable in the view.
                        effectBaseBitmap = ((BitmapDrawable) photoView.getDrawable()).getBitmap();
                        // Thumbnails are built only while the strip has no children. Later taps
                        // reuse them, though effectBaseBitmap is still refreshed, so a tapped
                        // filter applies to the current image.
                        if (llHsList.getChildCount() < 1) {
                            new AddFilterThumbs().execute();
                            HsList.setVisibility(View.VISIBLE);
                        } else {
                            HsList.setVisibility(View.VISIBLE);
                        }
                    } else {
                        Toast.makeText(this, "Image is not selected ", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Choose Image First", Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }

    /**
     * Writes the bitmap as a JPEG into a folder named after Const.app_name at the external storage
     * root, records its path in savedPath and asks the media scanner to index it.
     */
    private void saveImageToExternalStorage(Bitmap finalBitmap) {
        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/" + Const.app_name);
        // The result of mkdirs is not checked; a missing folder shows up as an exception when the
        // stream opens.
        myDir.mkdirs();
        int n = new Random().nextInt(10000);
        // Names are Image-<n>.jpg with a random n below 10000. A number already taken moves on to
        // the next free one, so no earlier file is replaced.
        String fname = "Image-" + n + ".jpg";
        File file = new File(myDir, fname);
        while (file.exists()) file = new File(myDir, "Image-" + (++n) + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // JPEG at quality 90 keeps no alpha channel, so transparent parts of the view are
            // saved opaque.
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
            // savedPath holds the saved file's path, or null when the write failed, so that no
            // share screen opens.
            savedPath = file.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            savedPath = null;
            Toast.makeText(getApplicationContext(), "Image not saved", Toast.LENGTH_SHORT).show();
        }

        // Runs even after a failed write. The callback only logs the scanned path and URI.
        MediaScannerConnection.scanFile(this, new String[]{file.toString()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);
                    }
                });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick, capture or crop returns here with nothing changed.
        if (resultCode != RESULT_OK) {
            return;
        }

        // Gallery and camera results both end in startCropImage; only the crop result changes the
        // displayed image.
        switch (requestCode) {

            case REQUEST_CODE_GALLERY:

                try {

                    // Copying the picked image into mFileTemp means the cropper always works on
                    // one fixed path, whatever the picture's source. Any exception here skips the
                    // crop and says so.
                    InputStream inputStream = getContentResolver().openInputStream(data.getData());
                    // Overwrites any earlier content of mFileTemp, so each pick replaces the
                    // previous working photo.
                    FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp);
                    copyStream(inputStream, fileOutputStream);
                    fileOutputStream.close();
                    inputStream.close();

                    startCropImage();

                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Image could not be opened", Toast.LENGTH_SHORT).show();
                }

                break;
            case REQUEST_CODE_TAKE_PICTURE:

                startCropImage();
                break;


            case REQUEST_CODE_CROP_IMAGE: {
                // The extra name matches the one startCropImage sends; a null path means nothing
                // usable came back, and the editor is left unchanged.
                String path = data.getStringExtra("image-path");
                if (path == null) {

                    return;
                } else {

                    stickerList.setVisibility(View.GONE);

                    // Decodes mFileTemp, the file handed to the cropper, rather than the returned
                    // path; a non-null bmp unlocks the other editor actions.
                    bmp = BitmapFactory.decodeFile(mFileTemp.getPath());
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    interstitialAd.loadAd();
                    Glide.with(this).
                            load(stream.toByteArray()).asBitmap()

                            .fitCenter()
                            .error(R.mipmap.ic_launcher)
                            .into(photoView);
                    // A new MultiTouchListener is attached each time a crop completes, replacing
                    // the previous one on photoView.
                    photoView.setOnTouchListener(new MultiTouchListener());

                }


                break;
            }
        }

    }

    /**
     * Opens CropImage on mFileTemp with scale set and both aspect values at 0; its result returns
     * under REQUEST_CODE_CROP_IMAGE.
     */
    private void startCropImage() {

        Intent intent = new Intent(this, CropImage.class);
        intent.putExtra("image-path", mFileTemp.getPath());
        intent.putExtra("scale", true);

        intent.putExtra("aspectX", 0);
        intent.putExtra("aspectY", 0);

        startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
    }

    /**
     * Copies in 1024-byte chunks until read returns -1; neither stream is closed here, so the
     * caller closes both.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {

        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    /**
     * Fills the sticker list with the emoji resources from Const.mThumbIds_emogies and sets the
     * handler that turns a tapped item into a StickerView on the overlay.
     */
    private void add_sticker() {
        Emogiesadapter adp = new Emogiesadapter(this, Const.mThumbIds_emogies);
        stickerList.setAdapter(adp);
        stickerList
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1,
                                            int pos, long arg3) {
                        // Taps at positions 0, 3, 6 and so on also load an ad.
                        if (pos % 3 == 0) {
                            interstitialAd.loadAd();
                        }
                        if (overlay.getVisibility() == View.GONE) {
                            overlay.setVisibility(View.VISIBLE);
                        }
                        StickerView sticker = new StickerView(SecEditor.this);
                        // The picture is set through StickerView's static image field, right after
                        // the new sticker is built and before it joins the overlay.
                        StickerView.image.setImageResource(Const.mThumbIds_emogies[pos]);
                        overlay.addView(sticker);
                        sticker.setId(count++);
                        sticker.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                disableall();

                                stickerList.setVisibility(View.GONE);
                                // Making the overlay clickable here is what lets a later tap on
                                // empty overlay space switch the stickers off.
                                overlay.setClickable(true);
                            }
                        });
                    }
                }
                );
    }

    /**
     * Builds the text dialog: a text field, a color button, a font grid and a next button that
     * calls addText. Any exception while building it is dropped, and no dialog shows.
     */
    private void showTextDialog() {

        try {
            final Dialog dia = new Dialog(this);
            // Back or an outside tap closes the dialog without adding text or loading an ad.
            dia.setCancelable(true);
            dia.setContentView(R.layout.dialog_text);
            ImageView cancel = dia.findViewById(R.id.cancel);
            cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    interstitialAd.loadAd();
                    dia.dismiss();
                }
            });
            ImageView more = dia.findViewById(R.id.more);
            more.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer")));
                }
            });
            btn_next = dia.findViewById(R.id.btn_next);
            editAddText = dia.findViewById(R.id.edtText);
            bcolor = dia.findViewById(R.id.bcolor);
            // textColor persists across dialogs, so a new text dialog opens in the last picked
            // color. The default is black.
            editAddText.setTextColor(textColor);
            btn_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Only an empty string is refused; text made only of spaces passes and is
                    // drawn.
                    if (editAddText.getText().toString().equals("")) {
                        Toast.makeText(SecEditor.this, "Add Text", Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        interstitialAd.loadAd();
                        addText(editAddText.getText().toString(),
                                fontpos);
                    }
                    // The overlay is shown and the dialog closed even when the text was refused.
                    if (overlay.getVisibility() == View.GONE) {
                        overlay.setVisibility(View.VISIBLE);
                    }
                    dia.cancel();
                }
            });
            bcolor.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    colorpicker();
                }
            });


            FontAdapter adp = new FontAdapter(this, font);
            GridView list = dia.findViewById(R.id.list);

            list.setAdapter(adp);
            // Sets both the preview typeface and Utils.fontName from the tapped position, unless
            // that font is refused for digits.
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                public Typeface typeface;

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1,
                                        int pos, long arg3) {
                    // Utils.noDigitFonts stores positions as strings, hence pos + "". Listed fonts
                    // are refused only when the current text contains a digit.
                    if (!Utils.noDigitFonts.contains(pos + "")) {
                        Utils.fontName = font[pos];
                        typeface = Typeface.createFromAsset(
                                getAssets(),
                                font[pos]);
                        editAddText.setTypeface(typeface);
                    } else if (Pattern.compile("([0-9])+").matcher(editAddText.getText().toString()).find()) {
                        Toast.makeText(getApplicationContext(), "Please Select another font style!!!", Toast.LENGTH_LONG).show();
                    } else {
                        Utils.fontName = font[pos];
                        typeface = Typeface.createFromAsset(
                                getAssets(),
                                font[pos]);
                        editAddText.setTypeface(typeface);
                    }

                    // fontpos is updated on every tap, including a refused one, and addText draws
                    // with it.
                    fontpos = pos;
                }
            });
            dia.show();
        } catch (Exception e) {
        }

    }

    /**
     * Draws the text once into a bitmap sized to fit it, using the chosen font asset and
     * textColor, and adds it to the overlay as a new StickerView. Any exception is dropped and
     * nothing is added.
     */
    private void addText(String text, int fontPosition) {
        try {
            Typeface typ = Typeface.createFromAsset(
                    getAssets(), font[fontPosition]);
            Paint paint = new Paint();
            // The size is in pixels on the Paint, so the text bitmap's size does not depend on
            // screen density.
            int textSize = 100;
            paint.setTextSize(textSize);
            paint.setTypeface(typ);
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setColor(textColor);


            float baseline = (int) (-paint.ascent() + 0.5f); // round
            int width = (int) (paint.measureText(text) + 0.5f); // round
            // Height adds 50 pixels below the descent. With an ascent of -92.8 and a descent of
            // 24.4, for example, baseline is 93 and height is 167.
            int height = (int) (baseline + paint.descent() + 50.0f);
            // The dialog never passes empty text, but a zero width would make createBitmap throw,
            // and the catch below would drop it without notice.
            textBitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(textBitmap);

            // Left alignment at x = 0 puts the first glyph at the bitmap's left edge.
            canvas.drawText(text, 0, baseline, paint);

            Drawable d = new BitmapDrawable(getResources(), textBitmap);
            if (overlay.getVisibility() == View.GONE) {
                overlay.setVisibility(View.VISIBLE);
            }
            // Kept in the sticker field, which always holds the latest text sticker; earlier ones
            // stay reachable only as overlay children.
            sticker = new StickerView(SecEditor.this);
            StickerView.image.setImageDrawable(d);
            overlay.addView(sticker);
            sticker.setId(count++);

            sticker.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    overlay.setClickable(true);
                    disableall();

                    stickerList.setVisibility(View.GONE);
                }
            });

        } catch (Exception e) {
        }

    }

    /**
     * Opens a color picker starting at textColor; cancelling leaves both the field and the preview
     * unchanged.
     */
    public void colorpicker() {
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(this,
                textColor,
                new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {
                    }

                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {

                        // The color is applied to the dialog's preview field straight away;
                        // already placed text keeps its color.
                        editAddText.setTextColor(color);
                        // Stored in textColor so the next addText draws in this color.
                        textColor = color;
                    }
                });
        dialog.show();

    }

    /**
     * Called before save, sticker, text and gallery actions and from overlay and sticker taps; it
     * calls disableAll on each StickerView on the overlay.
     */
    public void disableall() {
        // Only StickerView children are touched; other children of the overlay are skipped.
        for (int i = 0; i < overlay.getChildCount(); i++) {
            if (overlay.getChildAt(i) instanceof StickerView) {
                ((StickerView) overlay.getChildAt(i)).disableAll();
            }
        }

    }

    /**
     * Back closes the first visible panel, checked in the order effect list, filter strip, sticker
     * list, and finishes the activity only when none is open.
     */
    @Override
    public void onBackPressed() {

        if (listEffect.getVisibility() == View.VISIBLE) {
            listEffect.setVisibility(View.GONE);
        } else if (HsList.getVisibility() == View.VISIBLE) {
            HsList.setVisibility(View.GONE);
        } else if (stickerList.getVisibility() == View.VISIBLE) {
            stickerList.setVisibility(View.GONE);
        } else {
            finish();
        }
    }

    /**
     * Builds the filter strip: onPreExecute resets the list and adds Original on the UI thread,
     * then doInBackground starts the filtered previews, which arrive through responseListener.
     */
    private class AddFilterThumbs extends AsyncTask<Void, Void, Bitmap> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // A new list means positions restart at 0, matching the Original entry added next.
            filterThumbs = new ArrayList<LinearLayout>();
            addDefaultThumb();
        }

        @Override
        protected void onPostExecute(Bitmap result) {

            // Resets the name counter for a later rebuild of the strip.
            thumbIndex = 0;

        }

        @Override
        protected Bitmap doInBackground(Void... params) {

            try {

                // Filters run on a 120x120 centre crop of effectBaseBitmap, so previews are cheap.
                // Each result comes back through responseListener, which posts to the UI thread.
                GPUImage.getBitmapForMultipleFilters(ThumbnailUtils.extractThumbnail(effectBaseBitmap, 120, 120), fList, responseListener);

            } catch (Exception e) {
                e.printStackTrace();
            }

            // The result is unused; previews reach the UI only through responseListener.
            return null;
        }
    }


}
