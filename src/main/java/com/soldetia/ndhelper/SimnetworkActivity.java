/*
 * Collects a site survey form for a location with up to six ATMs, stores it as one row in the
 * m_simmaster table, and passes the new row id to SiminfoActivity. If that table already has a
 * row, onCreate goes straight to SiminfoActivity; otherwise, and only when location permission is
 * already granted, it wires the fields, dropdowns, validators and camera buttons. Each camera or
 * picker launch first records the expected file name in a field. onActivityResult finds that file
 * in the temp folder, compresses it into the saved folder, and stores its path in imageArrayList,
 * userFacePhoto, newAtmImgPhoto or sitePhoto. submitForm checks those paths and the typed values
 * in a fixed order before inserting. A PhoneStateListener turns telephony callbacks into text for
 * the signal, connection and service labels.
 */
package com.soldetia.ndhelper;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.soldetia.ndhelper.Abstract.AsyncResponseAbstract;
import com.soldetia.ndhelper.Backgroundtasks.CheckIsFaceAvailableBackgroundTask;
import com.soldetia.ndhelper.Utility.Constants;
import com.soldetia.ndhelper.Utility.GPSTracker;
import com.soldetia.ndhelper.Utility.SessionManager;
import com.soldetia.ndhelper.Utility.Utility;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.vision.face.FaceDetector;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import id.zelory.compressor.Compressor;

import io.fabric.sdk.android.Fabric;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SimnetworkActivity extends BaseActivity {

    static final int REQUEST_TAKE_PHOTO = 1;
    /**
     * Request code for the site photo started by ClickImageFromCamera. onActivityResult matches
     * it, together with RESULT_OK, in its own branch after the ATM, selfie and new-ATM branches.
     */
    static final int REQUEST_IMAGE_CAPTURE = 1;
    /**
     * CAMERA_REQUEST0 through CAMERA_REQUEST5 belong to ATM slots 1 to 6 (imageView1 to
     * imageView6). onActivityResult uses the code to choose which imageNameN to look for, which
     * thumbnail to fill and which imageArrayList index to replace.
     */
    private final static int CAMERA_REQUEST0 = 501;
    private final static int CAMERA_REQUEST1 = 502;
    private final static int CAMERA_REQUEST2 = 503;
    private final static int CAMERA_REQUEST3 = 504;
    private final static int CAMERA_REQUEST4 = 505;
    private final static int CAMERA_REQUEST5 = 506;
    /**
     * Request code for the selfie. Its result goes through face detection before userFacePhoto is
     * set.
     */
    private final static int USER_IMG_REQUEST = 507;
    /**
     * Request code for the new-ATM photo. Its result is stored in newAtmImgPhoto directly, with no
     * face check.
     */
    private final static int ATM_NEW_IMG_REQUEST = 508;

    /**
     * Positions in info_ids, so that a callback can name a label view by meaning rather than by
     * raw resource id; the order must match the order of ids in info_ids.
     */
    private static final int INFO_SERVICE_STATE_INDEX = 0;
    private static final int INFO_CELL_LOCATION_INDEX = 1;
    private static final int INFO_CALL_STATE_INDEX = 2;
    private static final int INFO_CONNECTION_STATE_INDEX = 3;
    private static final int INFO_SIGNAL_LEVEL_INDEX = 4;
    private static final int INFO_SIGNAL_LEVEL_INFO_INDEX = 5;
    private static final int INFO_DATA_DIRECTION_INDEX = 6;
    private static final int INFO_DEVICE_INFO_INDEX = 7;

    /**
     * Thresholds on the 0-100 percentage that setSignalLevel derives. getSignalLevelString
     * compares with strict greater-than from the top down, so 76 reads Excellent, 75 and 50 read
     * Good, 40 reads Moderate, and 39 or less reads Weak.
     */
    private static final int WEAK_LEVEL = 0;
    private static final int MODERATE_LEVEL = 39;
    private static final int GOOD_LEVEL = 49;
    private static final int EXCELLENT_LEVEL = 75;
    /**
     * Label view ids listed in the same order as the INFO_*_INDEX constants above, so
     * info_ids[INFO_SIGNAL_LEVEL_INDEX] is R.id.signalLevel.
     */
    private static final int[] info_ids = {R.id.serviceState_info, R.id.cellLocation_info, R.id.callState_info, R.id.connectionState_info, R.id.signalLevel, R.id.signalLevelInfo, R.id.dataDirection, R.id.device_info};

    String[] dataValues = new String[20];
    Button btnsitelayout, btnSubmit, btnTakePhoto;
    TextView sim_operator, simserial_no, simsubscriber_id, signal_strength, network_info, connection_state, service_state, current_operator;
    EditText roomSpinner_other, ceilSpinner_other, upsSpinner_other, poweravailSpinner_other;
    EditText site_code, site_name, customer_name, site_address, site_pincode, branch_name, branch_address, irauthority, irauthcontact, bkkeyholder, bkkeyholdercontactno, cracontactno, cratime, craschedule, siteaccessfrom, siteaccessto;
    EditText storagespace, policeno, fireno, managername, managermobno, manageremail, noofbattery;
    EditText typeofconnection, signageavilable, chequeboxavailable, upsconnectavailable, mainsconnectavailable, bkroomcondition, falsecellingcond, upsavailable, cableavailable, poweravailability;
    EditText powersocketdrilling, nisaeyeloc, noofatm, noofac, irne_power_input_from;
    EditText siteType_et, airtelsignal, atm1, atm2, atm3, atm4, atm5, atm6;
    /**
     * Database adapter for m_simmaster. onCreate uses it to count rows and read the existing
     * record, and submitForm uses it to insert the new record.
     */
    myDbAdapter helper;
    SQLiteDatabase db;
    /**
     * Created once in onCreate and filled by submitForm. Each put replaces the same key, so a
     * submit attempt that fails part-way is simply overwritten by the next one.
     */
    ContentValues dbvalues;
    private Context context;
    ArrayAdapter<String> roomAdapter, ceilAdapter, upsAdapter, cableAdapter, conduitsAdapter, poweravailAdapter, powerdrillAdapter, siteTypeAdapter, nepowerinputAdapter, typeconnectionAdapter;
    String mCurrentPhotoPath;
    private AwesomeValidation awesomeValidation;
    ImageView captureFace_iv, captureATM_iv;
    Button captureFaceBtn, captureAtmBtn;
    GPSTracker gpsTracker;
    String lattitude, longitude;
    ImageView mImageView, siteLayout_iv;
    private ImageView imageView1, imageView2, imageView3, imageView4, imageView5, imageView6;
    /**
     * Dropdown choices. In the room, ceiling, UPS and power lists, the exact text "Other" shows a
     * matching free-text field, and submitForm then stores that field instead of the dropdown
     * text.
     */
    String[] ROOMCONDITIONLIST = {"OK", "No Space", "Walls Weak", "Other"};
    String[] CEILCONDITIONLIST = {"OK", "No false", "Ceiling Weak", "Other"};
    String[] UPSCONDITIONLIST = {"OK", "Faulty", "UPS NA", "UPS Panel NA", "UPS Panel Faulty", "Other"};
    String[] CABLEREQLIST = {"As per BOM", "Extra Required"};
    /**
     * Used as a plain YES/NO list for the signage, UPS connectivity, mains connectivity and cheque
     * box dropdowns, not only for conduits.
     */
    String[] CONDUITSLIST = {"YES", "NO"};
    String[] POWERAVAILLIST = {"24H", "2H No power", "4H No Power", "6H No power", "Other"};
    String[] POWERDRILLLIST = {"Power Socket OK", "Not available"};
    String[] SITETYPELIST = {"OnSite", "OffSite", "Others"};
    String[] CONNECTIONTYPELIST = {"Parallel", "Serial"};
    String[] NEPOWERINPUTLIST = {"UPS O/p DB", "Raw power DB","DB to be installed"};
    MaterialBetterSpinner roomSpinner;
    private LinearLayout conduit_linearLayout;
    private EditText distance_et, shopName_et;
    private MaterialBetterSpinner siteType_spinner;
    private RadioButton Conduits_yes_rb, Conduits_no_rb;

    /**
     * Compressed ATM photo paths, in slot order. A slot's first capture appends to the list, and a
     * retake replaces the entry at index slot minus one. This stays aligned only because slot k's
     * camera opens after slot k-1 has a photo. The list is cleared whenever the ATM count changes,
     * and imageValidation compares its size with that count.
     */
    private ArrayList<String> imageArrayList = new ArrayList<String>();

    /**
     * Temp file names written by the slot cameras. onActivityResult searches the temp folder for
     * exactly this name, so the name must be set before startActivityForResult.
     */
    private String imageName1 = "";
    private String imageName2 = "";
    private String imageName3 = "";
    private String imageName4 = "";
    private String imageName5 = "";
    private String imageName6 = "";
    /**
     * Timestamped temp file name of the site photo, set in ClickImageFromCamera and matched in the
     * REQUEST_IMAGE_CAPTURE branch.
     */
    private String imageName = "";

    /**
     * Holds "" until a conduit radio button is checked, then "YES" or "NO". conduitsValidation
     * rejects "" and, for "YES", also needs the shop name and distance.
     */
    private String ConduitsText = "";
    TextView tvAttachment;
    /**
     * Request codes for dispatchTakePictureIntent and showFileChooser. PICK_FILE_REQUEST is the
     * one handled in onActivityResult.
     */
    private static final int CAMERA_FILE_REQUEST = 124;
    private static final int PICK_FILE_REQUEST = 125;

    /**
     * Per-slot flags, "" until that slot's photo has been processed and "yes" afterwards. A flag
     * decides between append and replace in imageArrayList, gates the next slot's camera and the
     * submit check, and is reset to "" when the ATM count changes.
     */
    private String imageValidation1 = "", imageValidation2 = "", imageValidation3 = "", imageValidation4 = "", imageValidation5 = "", imageValidation6 = "";

    private static final int MY_CAMERA_PERMISSION_CODE = 100;
    /**
     * Temp file names for the selfie (timestamped) and the new-ATM photo (fixed, so each capture
     * overwrites the last).
     */
    private String userFace = "", newAtmImg = "";

    /**
     * Stays null if the face vision classes are not present at runtime (the NoClassDefFoundError
     * catch in onCreate). It is passed unchanged to CheckIsFaceAvailableBackgroundTask.
     */
    private FaceDetector detector;
    private RelativeLayout atmLayout;

    public SessionManager sessionManager;
    File compressedImageFile;

    /**
     * Compressed result paths. userFacePhoto is set only after a face is found, and submitForm
     * will not proceed while it is empty. newAtmImgPhoto is stored as it is, even when empty.
     */
    private String userFacePhoto = "", newAtmImgPhoto = "";
    /**
     * Path returned by FilePath.getPath for the picked attachment. submitForm also requires
     * tvAttachment to be non-empty, and tvAttachment is cleared when the file is rejected.
     */
    private String selectedFilePath;
    /**
     * Compressed site photo path. submitForm asks for a site photo while this is empty.
     */
    String sitePhoto = "";
    /**
     * Set by dispatchTakePictureIntent: photoFile only on API 24 and above, and photoURI on every
     * API level, as a content URI or a file URI.
     */
    File photoFile = null;
    private Uri photoURI;

    // Removes whitespace characters from the typed input
    private InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Copies only the non-whitespace characters of the inserted range source[start, end).
            // The returned text replaces the insertion, so pasting "AB 12" inserts "AB12" and
            // typing a single space inserts nothing.
            String filtered = "";
            for (int i = start; i < end; i++) {
                char character = source.charAt(i);
                if (!Character.isWhitespace(character)) {
                    filtered = filtered + character;
                }
            }
            return filtered;
        }
    };

    // Rejects input that matches the blocked special characters
    private InputFilter filterSpecial = new InputFilter() {
        // Characters refused by filterSpecial. The check is a substring test on the whole inserted
        // text, not a test per character.
        String blockCharacterSet = "!@\u00c2\u00a3$%^&*()?:;/-+=,.`{}#\u00c2\u00ac";

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // The inserted text is rejected only when all of it appears as a run inside
            // blockCharacterSet. Typing "@" alone is blocked, but pasting "a@" is kept because
            // "a@" is not a substring. A deletion passes an empty source, which is always
            // contained, and returning "" there matches what the deletion would do anyway.
            if (source != null && blockCharacterSet.contains("" + source)) {
                return "";
            }
            // Returning null tells the framework to keep the input unchanged.
            return null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simnetwork);

        // Default VM policy so file:// URIs can be handed to the camera app
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        context = this;

        imageArrayList.clear();
        sessionManager = new SessionManager(SimnetworkActivity.this);
        // The first location refresh happens before any view is bound, so the coordinates used by
        // later checks can be present by the time the user taps a camera button.
        getLocation();
        try {
            // The detector is configured without tracking but with all landmarks and
            // classifications, because it examines single still images passed to the face check
            // rather than a stream.
            detector = new FaceDetector.Builder(SimnetworkActivity.this)
                    .setTrackingEnabled(false)
                    .setLandmarkType(FaceDetector.ALL_LANDMARKS)
                    .setClassificationType(FaceDetector.ALL_CLASSIFICATIONS).build();
        } catch (NoClassDefFoundError ex) {
            ex.printStackTrace();
        }

        conduit_linearLayout = findViewById(R.id.conduit_linearLayout);
        shopName_et = findViewById(R.id.shopName_et);
        distance_et = findViewById(R.id.distance_et);
        Conduits_yes_rb = findViewById(R.id.Conduits_yes_rb);
        Conduits_no_rb = findViewById(R.id.Conduits_no_rb);
        atmLayout = findViewById(R.id.atmLayout);
        captureATM_iv = findViewById(R.id.captureATM_iv);
        captureFace_iv = findViewById(R.id.captureFace_iv);
        captureAtmBtn = findViewById(R.id.captureAtmBtn);
        captureFaceBtn = findViewById(R.id.captureFaceBtn);
        siteLayout_iv = findViewById(R.id.siteLayout_iv);

        imageView1 = findViewById(R.id.camera1);
        imageView2 = findViewById(R.id.camera2);
        imageView3 = findViewById(R.id.camera3);
        imageView4 = findViewById(R.id.camera4);
        imageView5 = findViewById(R.id.camera5);
        imageView6 = findViewById(R.id.camera6);

        // The selfie button and the new-ATM button both go through methods that refresh location
        // and check canGetLocation() before opening the camera.
        captureFaceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                captureUserImg();
            }
        });

        captureAtmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                captureNewATMImg();
            }
        });

        imageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Slot 1 is the only slot that requires gpsTracker.canGetLocation() before opening
                // the camera. It then requires userValidation, meaning atm1 has at least 6
                // characters. gpsTracker is assigned later in onCreate, but this listener can only
                // run after onCreate has finished.
                if (gpsTracker.canGetLocation()) {
                    getLocation();
                    if (userValidation()) {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The temp folder is created on demand; the result of mkdirs is not
                        // checked here. If the folder is missing later, the camera result branch
                        // will not find the file.
                        File directory = new File(Environment.getExternalStorageDirectory().toString() + Constants.TempImageFolder);
                        // have the object build the directory structure, if needed.
                        if (!directory.exists() || !directory.isDirectory()) {
                            directory.mkdirs();
                        }
                        File imgFile = new File(Environment.getExternalStorageDirectory().toString() + Constants.TempImageFolder, "ATM_Image_1" + ".jpg");
                        // Records the name that the CAMERA_REQUEST0 branch will search for in the
                        // temp folder. The name is fixed, so a retake overwrites the previous temp
                        // file.
                        imageName1 = "ATM_Image_1.jpg";
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imgFile));
                        startActivityForResult(intent, CAMERA_REQUEST0);
                    }
                }
            }
        });

        imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Slot 2 opens the camera only after atmImageValidation1 passes (slot 1 has a
                // photo and atm2 differs from atm1) and userValidation1 passes (atm2 has at least
                // 6 characters). The two checks run in that order, so the uniqueness snackbar can
                // appear before the length snackbar.
                if (atmImageValidation1()) {
                    if (userValidation1()) {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        File directory = new File(Environment.getExternalStorageDirectory().toString() + Constants.TempImageFolder);
                        // have the object build the directory structure, if needed.
                        if (!directory.exists() || !directory.isDirectory()) {
                            directory.mkdirs();
                        }
                        File imgFile = new File(Environment.getExternalStorageDirectory().toString() + Constants.TempImageFolder, "ATM_Image_2" + ".jpg");
                        imageName2 = "ATM_Image_2.jpg";
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imgFile));
                        startActivityForResult(intent, CAMERA_REQUEST1);
                    }
                }
            }
        });

        imageView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same gate pattern for slot 3: atmImageValidation2 needs slot 2's photo and an
                // atm3 that differs from atm1 and atm2, then userValidation2 checks that atm3 has
                // at least 6 characters.
                if (atmImageValidation2()) {
                    if (userValidation2()) {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        File directory = new File(Environment.getExternalStorageDirectory().toString() + Constants.TempImageFolder);
                        // have the object build the directory structure, if needed.
                        if (!directory.exists() || !directory.isDirectory()) {
                            directory.mkdirs();
                        }
                        File imgFile = new File(Environment.getExternalStorageDirectory().toString() + Constants.TempImageFolder, "ATM_Image_3" + ".jpg");
                        imageName3 = "ATM_Image_3.jpg";
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imgFile));
                        startActivityForResult(intent, CAMERA_REQUEST2);
                    }
                }
            }
        });

        imageView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Slot 4 needs slot 3's photo and an atm4 unlike atm1 to atm3, then at least 6
                // characters in atm4.
                if (atmImageValidation3()){

                    if (userValidation3()) {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        File directory = new File(Environment.getExternalStorageDirectory().toString() + Constants.TempImageFolder);
                        // have the object build the directory structure, if needed.
                        if (!directory.exists() || !directory.isDirectory()) {
                            directory.mkdirs();
                        }
                        File imgFile = new File(Environment.getExternalStorageDirectory().toString() + Constants.TempImageFolder, "ATM_Image_4" + ".jpg");
                        imageName4 = "ATM_Image_4.jpg";

                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imgFile));
                        startActivityForResult(intent, CAMERA_REQUEST3);
                    }
                }
            }
        });

        imageView5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Slot 5 needs slot 4's photo and an atm5 unlike atm1 to atm4, then at least 6
                // characters in atm5.
                if (atmImageValidation4()){
                    if (userValidation4()) {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        File directory = new File(Environment.getExternalStorageDirectory().toString() + Constants.TempImageFolder);
                        // have the object build the directory structure, if needed.
                        if (!directory.exists() || !directory.isDirectory()) {
                            directory.mkdirs();
                        }
                        File imgFile = new File(Environment.getExternalStorageDirectory().toString() + Constants.TempImageFolder, "ATM_Image_5" + ".jpg");
                        imageName5 = "ATM_Image_5.jpg";
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imgFile));
                        startActivityForResult(intent, CAMERA_REQUEST4);
                    }
                }
            }
        });

        imageView6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Slot 6 needs slot 5's photo and an atm6 unlike atm1 to atm5, then at least 6
                // characters in atm6.
                if (atmImageValidation5()){

                    if (userValidation5()) {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        File directory = new File(Environment.getExternalStorageDirectory().toString() + Constants.TempImageFolder);
                        // have the object build the directory structure, if needed.
                        if (!directory.exists() || !directory.isDirectory()) {
                            directory.mkdirs();
                        }
                        File imgFile = new File(Environment.getExternalStorageDirectory().toString() + Constants.TempImageFolder, "ATM_Image_6" + ".jpg");
                        imageName6 = "ATM_Image_6.jpg";
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imgFile));
                        startActivityForResult(intent, CAMERA_REQUEST5);
                    }
                }
            }
        });

        // Starts crash reporting. This runs before the branch below, so it happens whether the
        // form is shown or skipped.
        Fabric.with(this, new Crashlytics());

        helper = new myDbAdapter(this);

        // When m_simmaster already holds a row, the form is skipped. The stored site_code and
        // rec_id are forwarded to SiminfoActivity and this activity finishes, leaving everything
        // after this branch unconfigured.
        if (helper.getSimInfoRecordCount("m_simmaster") > 0) {
            // The two println calls only log the forwarded values; the Bundle built next is what
            // SiminfoActivity receives.
            ContentValues siteinfomasterdata = helper.getSimMasterInfoData1("m_simmaster");
            Bundle b = new Bundle();
            System.out.println("Site Code :" + siteinfomasterdata.getAsString("site_code"));
            System.out.println("Record ID :" + siteinfomasterdata.getAsString("rec_id"));
            b.putString("site_code", siteinfomasterdata.getAsString("site_code"));
            b.putString("rec_id", siteinfomasterdata.getAsString("rec_id"));
            Intent intent = new Intent(getApplicationContext(), SiminfoActivity.class);
            intent.putExtras(b);
            startActivity(intent);
            finish();
        } else {

            // The form is wired only if both location permissions are granted at this moment. If
            // they are not, isLocationPermissionGranted shows the request and returns false, and
            // none of the views below receive adapters, validators or listeners in this onCreate
            // call.
            if (isLocationPermissionGranted()) {

                atm1 = findViewById(R.id.ir_input_atm1);
                atm2 = findViewById(R.id.ir_input_atm2);
                atm3 = findViewById(R.id.ir_input_atm3);
                atm4 = findViewById(R.id.ir_input_atm4);
                atm5 = findViewById(R.id.ir_input_atm5);
                atm6 = findViewById(R.id.ir_input_atm6);

                InputFilter[] FilterArray1 = new InputFilter[1];
                // Caps each ATM ID at 14 characters. Together with the 6-character minimum in the
                // userValidation methods, an ID that reaches the camera has between 6 and 14
                // characters.
                FilterArray1[0] = new InputFilter.LengthFilter(14);
                atm1.setFilters(FilterArray1);

                InputFilter[] FilterArray2 = new InputFilter[1];
                FilterArray2[0] = new InputFilter.LengthFilter(14);
                atm2.setFilters(FilterArray2);

                InputFilter[] FilterArray3 = new InputFilter[1];
                FilterArray3[0] = new InputFilter.LengthFilter(14);
                atm3.setFilters(FilterArray3);

                InputFilter[] FilterArray4 = new InputFilter[1];
                FilterArray4[0] = new InputFilter.LengthFilter(14);
                atm4.setFilters(FilterArray4);

                InputFilter[] FilterArray5 = new InputFilter[1];
                FilterArray5[0] = new InputFilter.LengthFilter(14);
                atm5.setFilters(FilterArray5);

                InputFilter[] FilterArray6 = new InputFilter[1];
                FilterArray6[0] = new InputFilter.LengthFilter(14);
                atm6.setFilters(FilterArray6);

                roomAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, ROOMCONDITIONLIST);
                ceilAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, CEILCONDITIONLIST);
                typeconnectionAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, CONNECTIONTYPELIST);
                nepowerinputAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, NEPOWERINPUTLIST);
                upsAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, UPSCONDITIONLIST);
                cableAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, CABLEREQLIST);
                conduitsAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, CONDUITSLIST);
                poweravailAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, POWERAVAILLIST);
                powerdrillAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, POWERDRILLLIST);
                siteTypeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, SITETYPELIST);


                // These dropdowns are also bound again later as EditText fields through the same
                // ids (for example bkroomcondition). submitForm reads the chosen entry as that
                // view's text.
                roomSpinner = (MaterialBetterSpinner) findViewById(R.id.ir_input_bkroomcondition);
                roomSpinner.setAdapter(roomAdapter);
                roomSpinner_other = (EditText) findViewById(R.id.ir_input_bkroomcondition1);

                final MaterialBetterSpinner ceilSpinner = (MaterialBetterSpinner) findViewById(R.id.ir_input_falsecellingcond);
                ceilSpinner.setAdapter(ceilAdapter);
                ceilSpinner_other = (EditText) findViewById(R.id.ir_input_falsecellingcond1);

                final MaterialBetterSpinner upsSpinner = (MaterialBetterSpinner) findViewById(R.id.ir_input_upsavailable);
                upsSpinner.setAdapter(upsAdapter);
                upsSpinner_other = (EditText) findViewById(R.id.ir_input_upsavailable1);

                final MaterialBetterSpinner typeSpinner = (MaterialBetterSpinner) findViewById(R.id.ir_input_typeofconnection);
                typeSpinner.setAdapter(typeconnectionAdapter);

                final MaterialBetterSpinner signage = (MaterialBetterSpinner) findViewById(R.id.ir_input_signageavailabilty);
                // The YES/NO adapter is shared by four dropdowns. Sharing works because each
                // dropdown only reads items from it and none of them changes it.
                signage.setAdapter(conduitsAdapter);
                final MaterialBetterSpinner upscon = (MaterialBetterSpinner) findViewById(R.id.ir_input_upsconnectivity);
                upscon.setAdapter(conduitsAdapter);

                final MaterialBetterSpinner neinputfromSpinner = (MaterialBetterSpinner) findViewById(R.id.ir_ne_powerinput);
                neinputfromSpinner.setAdapter(nepowerinputAdapter);

                final MaterialBetterSpinner maincon = (MaterialBetterSpinner) findViewById(R.id.ir_input_mainsconnectivity);
                maincon.setAdapter(conduitsAdapter);
                final MaterialBetterSpinner cheque = (MaterialBetterSpinner) findViewById(R.id.ir_input_chequeboxconnectivity);
                cheque.setAdapter(conduitsAdapter);

                final MaterialBetterSpinner cableSpinner = (MaterialBetterSpinner) findViewById(R.id.ir_input_cableavailable);
                cableSpinner.setAdapter(cableAdapter);

                // Each radio listener acts only when its button becomes checked, so the uncheck
                // event fired on the other button is ignored. ConduitsText therefore always
                // follows the most recent choice, and choosing NO hides the shop name and distance
                // fields.
                Conduits_yes_rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            ConduitsText = "YES";
                            conduit_linearLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });

                Conduits_no_rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            ConduitsText = "NO";
                            conduit_linearLayout.setVisibility(View.GONE);
                        }
                    }
                });

                final MaterialBetterSpinner poweravailSpinner = (MaterialBetterSpinner) findViewById(R.id.ir_input_poweravailability);
                poweravailSpinner.setAdapter(poweravailAdapter);
                poweravailSpinner_other = (EditText) findViewById(R.id.ir_input_poweravailability1);

                final MaterialBetterSpinner powerdrillSpinner = (MaterialBetterSpinner) findViewById(R.id.ir_input_powersocketdrilling);
                powerdrillSpinner.setAdapter(powerdrillAdapter);

                siteType_spinner = (MaterialBetterSpinner) findViewById(R.id.siteType_spinner);
                siteType_spinner.setAdapter(siteTypeAdapter);

                // The "Other" text fields start hidden. submitForm uses isShown() on them to
                // decide whether the dropdown text or the free text is stored.
                roomSpinner_other.setVisibility(View.GONE);
                ceilSpinner_other.setVisibility(View.GONE);
                upsSpinner_other.setVisibility(View.GONE);
                poweravailSpinner_other.setVisibility(View.GONE);

                roomSpinner.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        Log.e("Text", roomSpinner.getText().toString());
                        // Compares the whole text with "Other". Any other choice empties the
                        // free-text field before hiding it, so text typed under "Other" cannot be
                        // saved once a normal entry is picked. The Log call only records each
                        // change.
                        if (roomSpinner.getText().toString().equals("Other")) {
                            roomSpinner_other.setVisibility(View.VISIBLE);
                        } else {
                            roomSpinner_other.setText("");
                            roomSpinner_other.setVisibility(View.GONE);
                        }
                    }
                });

                ceilSpinner.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Same show/clear rule for the ceiling condition: "Other" shows
                        // ceilSpinner_other, and any other value empties and hides it.
                        if (ceilSpinner.getText().toString().equals("Other")) {
                            ceilSpinner_other.setVisibility(View.VISIBLE);
                        } else {
                            ceilSpinner_other.setText("");
                            ceilSpinner_other.setVisibility(View.GONE);
                        }
                    }
                });

                upsSpinner.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Same show/clear rule for UPS availability, applied to upsSpinner_other.
                        if (upsSpinner.getText().toString().equals("Other")) {
                            upsSpinner_other.setVisibility(View.VISIBLE);
                        } else {
                            upsSpinner_other.setText("");
                            upsSpinner_other.setVisibility(View.GONE);
                        }
                    }
                });

                poweravailSpinner.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Same show/clear rule for power availability, applied to
                        // poweravailSpinner_other.
                        if (poweravailSpinner.getText().toString().equals("Other")) {
                            poweravailSpinner_other.setVisibility(View.VISIBLE);
                        } else {
                            poweravailSpinner_other.setText("");
                            poweravailSpinner_other.setVisibility(View.GONE);
                        }
                    }
                });


                awesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);
                dbvalues = new ContentValues();

                tvAttachment = findViewById(R.id.imgsitelayout);
                btnsitelayout = findViewById(R.id.btnsitelayout);
                site_code = findViewById(R.id.ir_input_sitecode);
                // The site code can't be typed: focus is disabled and a tap opens
                // AutoCompleteActivity. The chosen code comes back in the RETURN_ACTIVITY_ACTION
                // branch of onActivityResult, which also fills the name, address and customer when
                // those are supplied.
                site_code.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
                site_code.setFocusable(false);
                site_code.setClickable(true);
                site_code.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View view) {
                        startActivityForResult(new Intent(SimnetworkActivity.this.context, AutoCompleteActivity.class), Constants.RETURN_ACTIVITY_ACTION);
                    }
                });

                site_name = findViewById(R.id.ir_input_sitename);
                customer_name = findViewById(R.id.ir_input_customername);
                site_address = findViewById(R.id.ir_input_siteaddress);
                site_pincode = findViewById(R.id.ir_input_sitepincode);
                branch_name = findViewById(R.id.ir_input_branchname);
                branch_address = findViewById(R.id.ir_input_branchaddress);
                irauthority = findViewById(R.id.ir_input_irauthority);
                irauthcontact = findViewById(R.id.ir_input_irauthcontact);
                bkkeyholder = findViewById(R.id.ir_input_bkkeyholder);
                bkkeyholdercontactno = findViewById(R.id.ir_input_bkkeyholdercontactno);
                cratime = findViewById(R.id.ir_input_cratime);
                cracontactno = findViewById(R.id.ir_input_cracontactno);
                craschedule = findViewById(R.id.ir_input_craschedule);
                siteaccessfrom = findViewById(R.id.ir_input_siteaccessfrom);
                siteaccessto = findViewById(R.id.ir_input_siteaccessto);
                storagespace = findViewById(R.id.ir_input_storagespace);
                policeno = findViewById(R.id.ir_input_policeno);
                fireno = findViewById(R.id.ir_input_fireno);
                noofbattery = findViewById(R.id.ir_input_noofbattery);
                managername = findViewById(R.id.ir_input_managername);
                managermobno = findViewById(R.id.ir_input_managermobno);
                manageremail = findViewById(R.id.ir_input_manageremail);
                // These dropdown views are read as EditText, so submitForm stores whatever entry
                // text each one shows.
                typeofconnection = findViewById(R.id.ir_input_typeofconnection);
                signageavilable = findViewById(R.id.ir_input_signageavailabilty);
                chequeboxavailable = findViewById(R.id.ir_input_chequeboxconnectivity);
                upsconnectavailable = findViewById(R.id.ir_input_upsconnectivity);
                mainsconnectavailable = findViewById(R.id.ir_input_mainsconnectivity);
                irne_power_input_from = (EditText) findViewById(R.id.ir_ne_powerinput);

                // Both access-time fields are filled only by the time picker. The "from"/"to"
                // argument picks which field getTimePicker writes.
                siteaccessfrom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getTimePicker("from");
                    }
                });
                siteaccessto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getTimePicker("to");
                    }
                });

                bkroomcondition = findViewById(R.id.ir_input_bkroomcondition);
                falsecellingcond = findViewById(R.id.ir_input_falsecellingcond);
                nisaeyeloc = findViewById(R.id.ir_input_nisaeyeloc);
                noofatm = findViewById(R.id.ir_input_noofatm);
                noofac = findViewById(R.id.ir_input_noofac);
                upsavailable = findViewById(R.id.ir_input_upsavailable);
                cableavailable = findViewById(R.id.ir_input_cableavailable);
                poweravailability = findViewById(R.id.ir_input_poweravailability);
                powersocketdrilling = findViewById(R.id.ir_input_powersocketdrilling);
                // Same view as siteType_spinner, referenced as an EditText so submitForm can read
                // the chosen site type as text.
                siteType_et = findViewById(R.id.siteType_spinner);

                signal_strength = (TextView) findViewById(R.id.signalstrength_info);

                network_info = (TextView) findViewById(R.id.network_info);

                current_operator = (TextView) findViewById(R.id.current_operator);
                simserial_no = (TextView) findViewById(R.id.simserial_no);
                simsubscriber_id = (TextView) findViewById(R.id.simsubscriber_id);
                sim_operator = (TextView) findViewById(R.id.sim_operator);
                connection_state = (TextView) findViewById(R.id.connection_state);
                service_state = (TextView) findViewById(R.id.service_state);

                // Each rule is checked by awesomeValidation.validate() in submitForm. The site
                // code must be 4 to 16 uppercase letters or digits, so "AB12" passes and "ab12" or
                // "A1" fail.
                awesomeValidation.addValidation(this, R.id.ir_input_sitecode, "^[A-Z0-9]{4,16}$", R.string.err_msg_site_code);
                // This pattern accepts any text that contains at least one non-whitespace
                // character, so "" and "   " fail and "  x" passes. Most required text and
                // dropdown fields below reuse it.
                awesomeValidation.addValidation(this, R.id.ir_input_sitename, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.err_msg_name);
                awesomeValidation.addValidation(this, R.id.ir_input_managername, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.err_msg_name);
                awesomeValidation.addValidation(this, R.id.ir_input_managermobno, getString(R.string.mobile_no_regex), R.string.err_msg_name);
                // Allows zero to two digits, including empty text. batteryValidataion runs earlier
                // in submitForm and separately rejects empty input and values over 50.
                awesomeValidation.addValidation(this, R.id.ir_input_noofbattery, "^[0-9]{0,2}$", R.string.err_msg_name);
                awesomeValidation.addValidation(this, R.id.ir_input_customername, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.err_msg_name);
                awesomeValidation.addValidation(this, R.id.ir_input_siteaddress, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.err_msg_name);
                // The pincode must be exactly six digits.
                awesomeValidation.addValidation(this, R.id.ir_input_sitepincode, "^[0-9]{6}$", R.string.err_msg_name);
                awesomeValidation.addValidation(this, R.id.ir_input_branchname, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.err_msg_name);
                awesomeValidation.addValidation(this, R.id.ir_input_branchaddress, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.err_msg_name);
                awesomeValidation.addValidation(this, R.id.ir_input_irauthority, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.err_msg_name);
                awesomeValidation.addValidation(this, R.id.ir_input_irauthcontact, getString(R.string.mobile_no_regex), R.string.err_msg_name);
                awesomeValidation.addValidation(this, R.id.ir_input_bkkeyholder, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.err_msg_name);
                awesomeValidation.addValidation(this, R.id.ir_input_bkkeyholdercontactno, getString(R.string.mobile_no_regex), R.string.err_msg_name);
                awesomeValidation.addValidation(this, R.id.ir_input_cratime, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.err_msg_name);
                awesomeValidation.addValidation(this, R.id.ir_input_cracontactno, getString(R.string.mobile_no_regex), R.string.err_msg_name);
                awesomeValidation.addValidation(this, R.id.ir_input_craschedule, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.err_msg_name);
                awesomeValidation.addValidation(this, R.id.ir_input_siteaccessfrom, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.err_msg_name);
                awesomeValidation.addValidation(this, R.id.ir_input_siteaccessto, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.err_msg_name);
                awesomeValidation.addValidation(this, R.id.ir_input_storagespace, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.err_msg_name);
                awesomeValidation.addValidation(this, R.id.ir_input_policeno, getString(R.string.mobile_no_regex), R.string.err_msg_name);
                awesomeValidation.addValidation(this, R.id.ir_input_fireno, getString(R.string.mobile_no_regex), R.string.err_msg_name);
                awesomeValidation.addValidation(this, R.id.ir_input_nisaeyeloc, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.err_msg_name);
                awesomeValidation.addValidation(this, R.id.ir_input_falsecellingcond, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.err_msg_name);
                awesomeValidation.addValidation(this, R.id.ir_input_bkroomcondition, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.err_msg_name);
                // The ATM and AC counts must each be a single digit. The ATM count watcher and the
                // submit handler only act on the values "0" to "6".
                awesomeValidation.addValidation(this, R.id.ir_input_noofatm, "^[0-9]$", R.string.err_msg_name);
                awesomeValidation.addValidation(this, R.id.ir_input_noofac, "^[0-9]$", R.string.err_msg_name);
                awesomeValidation.addValidation(this, R.id.ir_input_upsavailable, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.err_msg_name);
                awesomeValidation.addValidation(this, R.id.ir_ne_powerinput, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.err_msg_name_dropdown);
                awesomeValidation.addValidation(this, R.id.ir_input_poweravailability, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.err_msg_name);
                awesomeValidation.addValidation(this, R.id.ir_input_powersocketdrilling, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.err_msg_name);
                awesomeValidation.addValidation(this, R.id.siteType_spinner, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.err_msg_site_type);

                // The initial hidden state is set by hand because the "0" written below goes in
                // before the count watcher is attached, so that watcher does not run for it.
                atmLayout.setVisibility(View.GONE);

                atm1.setVisibility(View.GONE);
                atm2.setVisibility(View.GONE);
                atm3.setVisibility(View.GONE);
                atm4.setVisibility(View.GONE);
                atm5.setVisibility(View.GONE);
                atm6.setVisibility(View.GONE);

                imageView1.setVisibility(View.GONE);
                imageView2.setVisibility(View.GONE);
                imageView3.setVisibility(View.GONE);
                imageView4.setVisibility(View.GONE);
                imageView5.setVisibility(View.GONE);
                imageView6.setVisibility(View.GONE);

                noofatm.setText("0");

                noofatm.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Every change to the ATM count, even retyping the same number, throws
                        // away all six IDs, thumbnails, collected paths and slot flags. This keeps
                        // imageArrayList and the imageValidation flags consistent with the slots
                        // now visible.
                        imageView1.setImageDrawable(getResources().getDrawable(R.drawable.cameraicon));
                        imageView2.setImageDrawable(getResources().getDrawable(R.drawable.cameraicon));
                        imageView3.setImageDrawable(getResources().getDrawable(R.drawable.cameraicon));
                        imageView4.setImageDrawable(getResources().getDrawable(R.drawable.cameraicon));
                        imageView5.setImageDrawable(getResources().getDrawable(R.drawable.cameraicon));
                        imageView6.setImageDrawable(getResources().getDrawable(R.drawable.cameraicon));

                        atm1.setText("");
                        atm2.setText("");
                        atm3.setText("");
                        atm4.setText("");
                        atm5.setText("");
                        atm6.setText("");

                        imageArrayList.clear();

                        imageValidation1 = "";
                        imageValidation2 = "";
                        imageValidation3 = "";
                        imageValidation4 = "";
                        imageValidation5 = "";
                        imageValidation6 = "";

                        // Shows the first n ID fields and camera tiles for n from 1 to 6 and hides
                        // the rest. For example, "3" shows atm1 to atm3 with imageView1 to
                        // imageView3. "0" and empty text hide the whole ATM section.
                        String no = s.toString();
                        if (no.equals("0")) {
                            atmLayout.setVisibility(View.GONE);

                            atm1.setVisibility(View.GONE);
                            atm2.setVisibility(View.GONE);
                            atm3.setVisibility(View.GONE);
                            atm4.setVisibility(View.GONE);
                            atm5.setVisibility(View.GONE);
                            atm6.setVisibility(View.GONE);

                            imageView1.setVisibility(View.GONE);
                            imageView2.setVisibility(View.GONE);
                            imageView3.setVisibility(View.GONE);
                            imageView4.setVisibility(View.GONE);
                            imageView5.setVisibility(View.GONE);
                            imageView6.setVisibility(View.GONE);
                        } else if (no.equals("1")) {
                            atmLayout.setVisibility(View.VISIBLE);

                            atm1.setVisibility(View.VISIBLE);
                            atm2.setVisibility(View.GONE);
                            atm3.setVisibility(View.GONE);
                            atm4.setVisibility(View.GONE);
                            atm5.setVisibility(View.GONE);
                            atm6.setVisibility(View.GONE);

                            imageView1.setVisibility(View.VISIBLE);
                            imageView2.setVisibility(View.GONE);
                            imageView3.setVisibility(View.GONE);
                            imageView4.setVisibility(View.GONE);
                            imageView5.setVisibility(View.GONE);
                            imageView6.setVisibility(View.GONE);

                        } else if (no.equals("2")) {
                            atmLayout.setVisibility(View.VISIBLE);

                            atm1.setVisibility(View.VISIBLE);
                            atm2.setVisibility(View.VISIBLE);
                            atm3.setVisibility(View.GONE);
                            atm4.setVisibility(View.GONE);
                            atm5.setVisibility(View.GONE);
                            atm6.setVisibility(View.GONE);

                            imageView1.setVisibility(View.VISIBLE);
                            imageView2.setVisibility(View.VISIBLE);
                            imageView3.setVisibility(View.GONE);
                            imageView4.setVisibility(View.GONE);
                            imageView5.setVisibility(View.GONE);
                            imageView6.setVisibility(View.GONE);

                        } else if (no.equals("3")) {
                            atmLayout.setVisibility(View.VISIBLE);

                            atm1.setVisibility(View.VISIBLE);
                            atm2.setVisibility(View.VISIBLE);
                            atm3.setVisibility(View.VISIBLE);
                            atm4.setVisibility(View.GONE);
                            atm5.setVisibility(View.GONE);
                            atm6.setVisibility(View.GONE);

                            imageView1.setVisibility(View.VISIBLE);
                            imageView2.setVisibility(View.VISIBLE);
                            imageView3.setVisibility(View.VISIBLE);
                            imageView4.setVisibility(View.GONE);
                            imageView5.setVisibility(View.GONE);
                            imageView6.setVisibility(View.GONE);
                        } else if (no.equals("4")) {
                            atmLayout.setVisibility(View.VISIBLE);

                            atm1.setVisibility(View.VISIBLE);
                            atm2.setVisibility(View.VISIBLE);
                            atm3.setVisibility(View.VISIBLE);
                            atm4.setVisibility(View.VISIBLE);
                            atm5.setVisibility(View.GONE);
                            atm6.setVisibility(View.GONE);

                            imageView1.setVisibility(View.VISIBLE);
                            imageView2.setVisibility(View.VISIBLE);
                            imageView3.setVisibility(View.VISIBLE);
                            imageView4.setVisibility(View.VISIBLE);
                            imageView5.setVisibility(View.GONE);
                            imageView6.setVisibility(View.GONE);
                        } else if (no.equals("5")) {
                            atmLayout.setVisibility(View.VISIBLE);

                            atm1.setVisibility(View.VISIBLE);
                            atm2.setVisibility(View.VISIBLE);
                            atm3.setVisibility(View.VISIBLE);
                            atm4.setVisibility(View.VISIBLE);
                            atm5.setVisibility(View.VISIBLE);
                            atm6.setVisibility(View.GONE);

                            imageView1.setVisibility(View.VISIBLE);
                            imageView2.setVisibility(View.VISIBLE);
                            imageView3.setVisibility(View.VISIBLE);
                            imageView4.setVisibility(View.VISIBLE);
                            imageView5.setVisibility(View.VISIBLE);
                            imageView6.setVisibility(View.GONE);
                        } else if (no.equals("6")) {
                            atmLayout.setVisibility(View.VISIBLE);

                            atm1.setVisibility(View.VISIBLE);
                            atm2.setVisibility(View.VISIBLE);
                            atm3.setVisibility(View.VISIBLE);
                            atm4.setVisibility(View.VISIBLE);
                            atm5.setVisibility(View.VISIBLE);
                            atm6.setVisibility(View.VISIBLE);

                            imageView1.setVisibility(View.VISIBLE);
                            imageView2.setVisibility(View.VISIBLE);
                            imageView3.setVisibility(View.VISIBLE);
                            imageView4.setVisibility(View.VISIBLE);
                            imageView5.setVisibility(View.VISIBLE);
                            imageView6.setVisibility(View.VISIBLE);

                        }else if (no.equals(""))
                        {
                            atmLayout.setVisibility(View.GONE);

                            atm1.setVisibility(View.GONE);
                            atm2.setVisibility(View.GONE);
                            atm3.setVisibility(View.GONE);
                            atm4.setVisibility(View.GONE);
                            atm5.setVisibility(View.GONE);
                            atm6.setVisibility(View.GONE);

                            imageView1.setVisibility(View.GONE);
                            imageView2.setVisibility(View.GONE);
                            imageView3.setVisibility(View.GONE);
                            imageView4.setVisibility(View.GONE);
                            imageView5.setVisibility(View.GONE);
                            imageView6.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                btnSubmit = findViewById(R.id.btnSubmit);
                btnTakePhoto = findViewById(R.id.take_photo);
                mImageView = (ImageView) findViewById(R.id.imageview);

                final Toolbar toolbar = findViewById(R.id.toolbar);
                setSupportActionBar(toolbar);
                // getSupportActionBar() is non-null here only because setSupportActionBar was
                // called just before.
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                setTitle("PIR Form");

                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // With a site code entered, the toolbar's back arrow asks for confirmation
                        // through dialogClickListener. With no site code it opens MainActivity
                        // directly, and unlike onBackPressed it does not call finish() on that
                        // path.
                        if (!String.valueOf(site_code.getText()).isEmpty()) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(SimnetworkActivity.this);
                            builder.setTitle("Warning");
                            builder.setMessage("Are you sure want to Back?");
                            builder.setPositiveButton("Yes", dialogClickListener);
                            builder.setNegativeButton("No", dialogClickListener);
                            builder.show();
                        } else {
                            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                            startActivity(intent);
                        }
                    }
                });
                // The tracker is created only in the form path. The slot 1 camera listener and
                // submitForm both depend on it being assigned here.
                gpsTracker = new GPSTracker(this);
                getLocation();

                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Checks the IDs of the visible slots in order and focuses and shakes the
                        // first empty one. For n of 2 or more it then calls
                        // atmImageValidation(n-1), which checks slot n-1's photo and that ID n is
                        // unique. Slot n's own photo is then checked by imageValidation inside
                        // submitForm. With n = 3, slot 2's flag and atm3's uniqueness are checked
                        // here, and submitForm then needs imageArrayList to hold 3 paths.
                        if (noofatm.getText().toString().equals("1")) {

                            if (atm1.getText().toString().length() == 0) {
                                showSnackbar("ATM1 is Empty, Please Enter ATM Name.");
                                atm1.requestFocus();
                                Animation shake = AnimationUtils.loadAnimation(SimnetworkActivity.this, R.anim.shake);
                                atm1.startAnimation(shake);
                            } else {
                                submitForm();
                            }
                        } else if (noofatm.getText().toString().equals("2")) {

                            if (atm1.getText().toString().length() == 0) {
                                showSnackbar("ATM1 is Empty, Please Enter ATM Name.");
                                atm1.requestFocus();
                                Animation shake = AnimationUtils.loadAnimation(SimnetworkActivity.this, R.anim.shake);
                                atm1.startAnimation(shake);
                            } else if (atm2.getText().toString().length() == 0) {
                                showSnackbar("ATM2 is Empty, Please Enter ATM Name.");
                                atm2.requestFocus();
                                Animation shake = AnimationUtils.loadAnimation(SimnetworkActivity.this, R.anim.shake);
                                atm2.startAnimation(shake);
                            } else {
                                if (atmImageValidation1()){
                                    submitForm();
                                }
                            }
                        } else if (noofatm.getText().toString().equals("3")) {

                            if (atm1.getText().toString().length() == 0) {
                                showSnackbar("Please Enter ATM1 Name & Take Picture");
                                atm1.requestFocus();
                                Animation shake = AnimationUtils.loadAnimation(SimnetworkActivity.this, R.anim.shake);
                                atm1.startAnimation(shake);
                            } else if (atm2.getText().toString().length() == 0) {
                                showSnackbar("Please Enter ATM2 Name & Take Picture");
                                atm2.requestFocus();
                                Animation shake = AnimationUtils.loadAnimation(SimnetworkActivity.this, R.anim.shake);
                                atm2.startAnimation(shake);
                            } else if (atm3.getText().toString().length() == 0) {
                                showSnackbar("Please Enter ATM3 Name & Take Picture");
                                atm3.requestFocus();
                                Animation shake = AnimationUtils.loadAnimation(SimnetworkActivity.this, R.anim.shake);
                                atm3.startAnimation(shake);
                            }  else {
                                if (atmImageValidation2()){
                                    submitForm();
                                }
                            }
                        } else if (noofatm.getText().toString().equals("4")) {

                            if (atm1.getText().toString().length() == 0) {
                                showSnackbar("Please Enter ATM1 Name & Take Picture");
                                atm1.requestFocus();
                                Animation shake = AnimationUtils.loadAnimation(SimnetworkActivity.this, R.anim.shake);
                                atm1.startAnimation(shake);
                            } else if (atm2.getText().toString().length() == 0) {
                                showSnackbar("Please Enter ATM2 Name & Take Picture");
                                atm2.requestFocus();
                                Animation shake = AnimationUtils.loadAnimation(SimnetworkActivity.this, R.anim.shake);
                                atm2.startAnimation(shake);
                            } else if (atm3.getText().toString().length() == 0) {
                                showSnackbar("Please Enter ATM3 Name & Take Picture");
                                atm3.requestFocus();
                                Animation shake = AnimationUtils.loadAnimation(SimnetworkActivity.this, R.anim.shake);
                                atm3.startAnimation(shake);
                            } else if (atm4.getText().toString().length() == 0) {
                                showSnackbar("Please Enter ATM4 Name & Take Picture");
                                atm4.requestFocus();
                                Animation shake = AnimationUtils.loadAnimation(SimnetworkActivity.this, R.anim.shake);
                                atm4.startAnimation(shake);
                            }  else {
                                if (atmImageValidation3()){
                                    submitForm();
                                }
                            }
                        } else if (noofatm.getText().toString().equals("5")) {

                            if (atm1.getText().toString().length() == 0) {
                                showSnackbar("Please Enter ATM1 Name & Take Picture");
                                atm1.requestFocus();
                                Animation shake = AnimationUtils.loadAnimation(SimnetworkActivity.this, R.anim.shake);
                                atm1.startAnimation(shake);
                            } else if (atm2.getText().toString().length() == 0) {
                                showSnackbar("Please Enter ATM2 Name & Take Picture");
                                atm2.requestFocus();
                                Animation shake = AnimationUtils.loadAnimation(SimnetworkActivity.this, R.anim.shake);
                                atm2.startAnimation(shake);
                            } else if (atm3.getText().toString().length() == 0) {
                                showSnackbar("Please Enter ATM3 Name & Take Picture");
                                atm3.requestFocus();
                                Animation shake = AnimationUtils.loadAnimation(SimnetworkActivity.this, R.anim.shake);
                                atm3.startAnimation(shake);
                            } else if (atm4.getText().toString().length() == 0) {
                                showSnackbar("Please Enter ATM4 Name & Take Picture");
                                atm4.requestFocus();
                                Animation shake = AnimationUtils.loadAnimation(SimnetworkActivity.this, R.anim.shake);
                                atm4.startAnimation(shake);
                            } else if (atm5.getText().toString().length() == 0) {
                                showSnackbar("Please Enter ATM5 Name & Take Picture");
                                atm5.requestFocus();
                                Animation shake = AnimationUtils.loadAnimation(SimnetworkActivity.this, R.anim.shake);
                                atm5.startAnimation(shake);
                            }  else {
                                if (atmImageValidation4()){
                                    submitForm();
                                }
                            }
                        } else if (noofatm.getText().toString().equals("6")) {

                            if (atm1.getText().toString().length() == 0) {
                                showSnackbar("Please Enter ATM1 Name & Take Picture");
                                atm1.requestFocus();
                                Animation shake = AnimationUtils.loadAnimation(SimnetworkActivity.this, R.anim.shake);
                                atm1.startAnimation(shake);
                            } else if (atm2.getText().toString().length() == 0) {
                                showSnackbar("Please Enter ATM2 Name & Take Picture");
                                atm2.requestFocus();
                                Animation shake = AnimationUtils.loadAnimation(SimnetworkActivity.this, R.anim.shake);
                                atm2.startAnimation(shake);
                            } else if (atm3.getText().toString().length() == 0) {
                                showSnackbar("Please Enter ATM3 Name & Take Picture");
                                atm3.requestFocus();
                                Animation shake = AnimationUtils.loadAnimation(SimnetworkActivity.this, R.anim.shake);
                                atm3.startAnimation(shake);
                            } else if (atm4.getText().toString().length() == 0) {
                                showSnackbar("Please Enter ATM4 Name & Take Picture");
                                atm4.requestFocus();
                                Animation shake = AnimationUtils.loadAnimation(SimnetworkActivity.this, R.anim.shake);
                                atm4.startAnimation(shake);
                            } else if (atm5.getText().toString().length() == 0) {
                                showSnackbar("Please Enter ATM5 Name & Take Picture");
                                atm5.requestFocus();
                                Animation shake = AnimationUtils.loadAnimation(SimnetworkActivity.this, R.anim.shake);
                                atm5.startAnimation(shake);
                            } else if (atm6.getText().toString().length() == 0) {
                                showSnackbar("Please Enter ATM6 Name & Take Picture");
                                atm6.requestFocus();
                                Animation shake = AnimationUtils.loadAnimation(SimnetworkActivity.this, R.anim.shake);
                                atm6.startAnimation(shake);
                            } else {
                                if (atmImageValidation5()){
                                    submitForm();
                                }
                            }
                        } else if (noofatm.getText().toString().equals("0")) {
                            // No ATMs means no IDs or photos to check, so the form is submitted
                            // straight away.
                            submitForm();
                        }
                    }
                });

                btnTakePhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getLocation();
                        // A coordinate of exactly 0.0 counts as "no fix". Both values must be
                        // non-zero after getLocation() before the site photo camera opens.
                        if ((Constants.latitude_current != 0.0) && (Constants.longitude_current != 0.0)) {
                            ClickImageFromCamera();
                        } else {
                            Toast.makeText(context, "Turn on user mobile GPS", Toast.LENGTH_SHORT).show();
                        }
                    }

                });

                btnsitelayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The chosen file comes back in the PICK_FILE_REQUEST branch of
                        // onActivityResult, which filters it by extension and size.
                        showFileChooser();
                    }
                });
            }
        }
    }

    public void showSnackbar(String msg) {
        // Short snackbar on the activity's root content view, used for the ID and uniqueness
        // messages. No action is added, so the action colour has no visible effect.
        Snackbar.make(findViewById(android.R.id.content), msg, Snackbar.LENGTH_SHORT)
                .setActionTextColor(getResources().getColor(R.color.colorPrimary))
                .show();
    }

    private void showFileChooser() {
        // Accepts any MIME type. Supported file types are decided afterwards from the resolved
        // path, not from the MIME type.
        Intent intent = new Intent();
        intent.setType("*/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Choose File to Upload.."), PICK_FILE_REQUEST);
    }

    public Uri getImageUri(Context inContext, Bitmap inImage) {
        // Encodes the bitmap to JPEG at quality 100 into a local buffer. The Uri returned comes
        // from MediaStore.Images.Media.insertImage, which saves the bitmap with the title "Title",
        // and that string is parsed as a Uri.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    public String getRealPathFromURI(Uri uri) {
        // Resolves a content URI to a file path by reading the MediaStore DATA column of the first
        // row. It returns "" when there is no content resolver or the query returns no cursor, and
        // it closes the cursor after reading.
        String filePath = "";
        if (getContentResolver() != null) {
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                filePath = cursor.getString(idx);
                cursor.close();
            }
        }
        return filePath;
    }

    public void ClickImageFromCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        File directory = new File(Environment.getExternalStorageDirectory().toString() + Utility.TempImageFolder);

        // have the object build the directory structure, if needed.
        if (!directory.exists() || !directory.isDirectory()) {
            directory.mkdirs();
        }

        // The temp file name and the imageName field each call Utility.getCameraTime() separately.
        // The REQUEST_IMAGE_CAPTURE branch finds the photo only when the two strings are equal.
        File imgFile = new File(Environment.getExternalStorageDirectory().toString() + Utility.TempImageFolder, "SitePhoto_" + Utility.getCameraTime() + ".jpg");
        imageName = "SitePhoto_" + Utility.getCameraTime() + ".jpg";
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imgFile));
        startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
    }

    private void dispatchTakePictureIntent() {

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // From API 24, a file URI can't be passed to another app, so the photo file is exposed
        // through a FileProvider content URI with read/write grant flags. The authority string
        // must match the provider declared for this app. Below API 24, a plain file URI in the
        // public Pictures folder is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //Declare image location
            takePictureIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            File picsDirectoryCreate = new File(Environment.getExternalStorageDirectory(), "picupload");
            if (!picsDirectoryCreate.exists()) {
                picsDirectoryCreate.mkdirs();
            }
            // Create the File where the photo should go
            String timeStamp = "Img_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            String imageFileName = timeStamp + ".jpg";
            photoFile = new File(picsDirectoryCreate, imageFileName);
            if (!photoFile.exists()) {
                try {
                    photoFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // mCurrentPhotoPath is set only on the API 24+ path; the older path only records
            // photoURI.
            mCurrentPhotoPath = photoFile.getAbsolutePath();

            photoURI = FileProvider.getUriForFile(this,
                    "com.soldetia.ndhelper.provider", photoFile);

            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        } else {
            File picsDirectoryCreate = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "picupload");
            if (!picsDirectoryCreate.exists()) {
                picsDirectoryCreate.mkdirs();
            }

            // Create the File where the photo should go
            String timeStamp = "Img_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            String imageFileName = timeStamp + ".jpg";
            File photo = new File(picsDirectoryCreate, imageFileName);
            if (!photo.exists()) {
                try {

                    photo.createNewFile();

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            photoURI = Uri.fromFile(photo);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        }
        startActivityForResult(takePictureIntent, CAMERA_FILE_REQUEST);
    }

    // Checks that the location permissions are granted, requesting them otherwise
    public boolean isLocationPermissionGranted() {
        // Both coarse and fine location must be granted. Otherwise the request for both is shown
        // with request code 1 and false is returned at once, because the user's answer arrives
        // later through the permission-result callback. Below API 23, permissions are granted at
        // install time, so the method returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                System.out.println("Permission is granted");
                return true;
            } else {

                System.out.println("Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation

            System.out.println("Permission is granted");
            return true;
        }
    }

    private boolean batteryValidataion() {

        boolean valid = true;
        if (noofbattery.getText().toString().isEmpty()) {
            Toast.makeText(context, "Please enter Battery value", Toast.LENGTH_SHORT).show();
            valid = false;
        } else if (Integer.parseInt(String.valueOf(noofbattery.getText())) > 50) {
            Toast.makeText(context, "Please enter Battery value 1-50", Toast.LENGTH_SHORT).show();
            valid = false;
        }
        return valid;
    }

    private boolean imageValidation() {

        boolean valid = true;
        if (noofatm.getText().toString().equals("1")) {
            if (imageArrayList.size() == 1) {
                valid = true;
            } else {
                Toast.makeText(context, "Please Select ATM Image", Toast.LENGTH_SHORT).show();
                valid = false;
            }
        } else if (noofatm.getText().toString().equals("2")) {
            if (imageArrayList.size() == 2) {
                valid = true;
            } else {
                Toast.makeText(context, "Please Select ATM Image", Toast.LENGTH_SHORT).show();
                valid = false;
            }
        } else if (noofatm.getText().toString().equals("3")) {
            if (imageArrayList.size() == 3) {
                valid = true;
            } else {
                Toast.makeText(context, "Please Select ATM Image", Toast.LENGTH_SHORT).show();
                valid = false;
            }
        } else if (noofatm.getText().toString().equals("4")) {
            if (imageArrayList.size() == 4) {
                valid = true;
            } else {
                Toast.makeText(context, "Please Select ATM Image", Toast.LENGTH_SHORT).show();
                valid = false;
            }
        } else if (noofatm.getText().toString().equals("5")) {
            if (imageArrayList.size() == 5) {
                valid = true;
            } else {
                Toast.makeText(context, "Please Select ATM Image", Toast.LENGTH_SHORT).show();
                valid = false;
            }
        } else if (noofatm.getText().toString().equals("6")) {
            if (imageArrayList.size() == 6) {
                valid = true;
            } else {
                Toast.makeText(context, "Please Select ATM Image", Toast.LENGTH_SHORT).show();
                valid = false;
            }
        }
        return valid;
    }

    private boolean conduitsValidation() {

        boolean valid = true;
        if (ConduitsText.isEmpty()) {
            Toast.makeText(context, "Please select option for Conduits Required", Toast.LENGTH_SHORT).show();
            valid = false;
        } else if (ConduitsText.equals("YES")) {
            if (shopName_et.getText().length() == 0) {
                Toast.makeText(context, getResources().getString(R.string.err_shop_name), Toast.LENGTH_SHORT).show();
                valid = false;
            } else if (distance_et.getText().length() == 0) {
                Toast.makeText(context, getResources().getString(R.string.err_distance), Toast.LENGTH_SHORT).show();
                valid = false;
            }
        }
        return valid;
    }

    public void captureUserImg() {

        // Refreshes location and opens the camera only when canGetLocation() is true. The selfie's
        // coordinates are stored later, in the face-check callback, not here.
        getLocation();
        if (canGetLocation()) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            File directory = new File(Environment.getExternalStorageDirectory().toString() + Constants.TempImageFolder);

            // have the object build the directory structure, if needed.
            if (!directory.exists() || !directory.isDirectory()) {
                directory.mkdirs();
            }

            // A timestamped name, so each selfie is a new temp file. The USER_IMG_REQUEST branch
            // searches the temp folder for this exact name.
            userFace = "User_ATM_" + Utility.getCameraTime() + ".jpg";
            File imgFile = new File(Environment.getExternalStorageDirectory().toString() + Constants.TempImageFolder, userFace);

            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imgFile));
            startActivityForResult(intent, USER_IMG_REQUEST);
        }
    }

    public void captureNewATMImg() {

        getLocation();
        // The address is looked up before the camera opens, so the session holds the address for
        // the coordinates current at capture time. The coordinates themselves are stored in the
        // ATM_NEW_IMG_REQUEST branch.
        getLocAddress();
        if (canGetLocation()) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            File directory = new File(Environment.getExternalStorageDirectory().toString() + Constants.TempImageFolder);

            // have the object build the directory structure, if needed.
            if (!directory.exists() || !directory.isDirectory()) {
                directory.mkdirs();
            }

            // A fixed name, so each new-ATM capture overwrites the previous temp file.
            newAtmImg = "New_ATM_Img.jpg";
            File imgFile = new File(Environment.getExternalStorageDirectory().toString() + Constants.TempImageFolder, newAtmImg);

            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imgFile));
            startActivityForResult(intent, ATM_NEW_IMG_REQUEST);
        }
    }

    public void getLocAddress() {
        // Reverse-geocodes the current Constants coordinates to at most one address and stores its
        // first address line in the session. When there is no result, or any exception occurs
        // (including having no geocoder service), "" is stored so an older address is not kept.
        try {
            Geocoder geocoder;
            List<Address> addresses;
            geocoder = new Geocoder(this, Locale.getDefault());
            addresses = geocoder.getFromLocation(Constants.latitude_current, Constants.longitude_current, 1);
            StringBuilder strBuilder = new StringBuilder();
            if (addresses != null && addresses.size() > 0) {

                String addLine = addresses.get(0).getAddressLine(0);

                strBuilder.append(addLine);
                Log.e("Location", "->" + strBuilder.toString());

                sessionManager.setAtmLocAddress(strBuilder.toString());
            } else {
                sessionManager.setAtmLocAddress("");
            }
        } catch (Exception e) {

            sessionManager.setAtmLocAddress("");

            e.printStackTrace();
        }
    }

    public void checkFaceAndAllowToProceed(File faceImg) {
        // Face detection runs in a background task on the compressed selfie. The callback then
        // either accepts the photo or shows a toast.
        new CheckIsFaceAvailableBackgroundTask(this, Uri.fromFile(faceImg), detector, new AsyncResponseAbstract() {
            @Override
            public void isFaceValueResponse(boolean _isFace) {
                super.isFaceValueResponse(_isFace);
                // On success, the path, the current coordinates (saved to the session), the
                // thumbnail and the refreshed address are all updated together. On failure none of
                // them change, so an earlier accepted selfie stays in userFacePhoto.
                if (_isFace) {
                    userFacePhoto = faceImg.toString();
                    sessionManager.setAtmLocLong(String.valueOf(Constants.longitude_current));
                    sessionManager.setAtmLocLat(String.valueOf(Constants.latitude_current));
                    // NO_CACHE on the network policy keeps Picasso from serving an earlier decode
                    // for this path.
                    Picasso.with(context).load(faceImg).resize(150, 150).networkPolicy(NetworkPolicy.NO_CACHE).into(captureFace_iv);
                    getLocAddress();
                } else {
                    Toast.makeText(SimnetworkActivity.this, "Invalid selfie image.Please capture your selfie with ATM", Toast.LENGTH_LONG).show();
                }
            }
        }).execute();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("onActivityResult Triggered");
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("requestCode", " "+ requestCode +" "+resultCode+" "+data);
        // Slot 1 result: finds the temp file named imageName1, compresses it into the saved
        // folder, shows it, and records its path. If the camera app wrote nothing under that name,
        // the loop finds no match and nothing changes. A cancelled capture does not reach this
        // point because it does not return RESULT_OK.
        if(requestCode == CAMERA_REQUEST0 && resultCode == RESULT_OK) {
            File finalPath0 = new File(Environment.getExternalStorageDirectory().toString()+Constants.TempImageFolder);
            for (File temp : finalPath0.listFiles()) {
                if (temp.getName().equals(imageName1)) {
                    try {
                        File newPath = new File(Environment.getExternalStorageDirectory().toString()+Constants.SavedImageFolder);
                        // have the object build the directory structure, if needed.
                        if (!newPath.exists( ) || !newPath.isDirectory( ))
                        {
                            newPath.mkdirs();
                        }
                        // Compressor scales the photo to fit within 640x480 and re-encodes it as
                        // JPEG at quality 75 in the saved folder. The path of that new file is
                        // what gets stored, not the temp path.
                        File finalfile = new Compressor(this)
                                .setMaxWidth(640)
                                .setMaxHeight(480)
                                .setQuality(75)
                                .setDestinationDirectoryPath(Environment.getExternalStorageDirectory().toString()+Constants.SavedImageFolder)
                                .setCompressFormat(Bitmap.CompressFormat.JPEG)
                                .compressToFile(temp);

                        // Both the memory cache and the store are skipped because a retake reuses
                        // the same file name, and a cached bitmap would otherwise show the
                        // previous shot.
                        Picasso.with(context).load(finalfile).centerCrop()
                                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).resize(250,250)
                                .into(imageView1);

                        // On a retake, removing index 0 and inserting the new path at index 0
                        // keeps the list size and order. For example, [old1, p2] becomes [new1,
                        // p2]. On a first capture the path is appended, and it lands at index 0
                        // because slot 1 is always captured first.
                        if(imageValidation1.equals("yes")){
                            imageArrayList.remove(0);
                            imageArrayList.add(0,finalfile.toString());
                            imageValidation1 = "yes";
                        }else {
                            imageValidation1 = "yes";
                            imageArrayList.add(finalfile.toString());
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Only one file can match the expected name, so the search stops after
                    // processing it.
                    break;
                }
            }
        }
        if(requestCode == CAMERA_REQUEST1 && resultCode == RESULT_OK) {
            File finalPath1 = new File(Environment.getExternalStorageDirectory().toString()+Constants.TempImageFolder);
            for (File temp : finalPath1.listFiles()) {
                if (temp.getName().equals(imageName2)) {

                    try {
                        File newPath = new File(Environment.getExternalStorageDirectory().toString()+Constants.SavedImageFolder);
                        // have the object build the directory structure, if needed.
                        if (!newPath.exists( ) || !newPath.isDirectory( ))
                        {
                            newPath.mkdirs();
                        }
                        File finalfile = new Compressor(this)
                                .setMaxWidth(640)
                                .setMaxHeight(480)
                                .setQuality(75)
                                .setDestinationDirectoryPath(Environment.getExternalStorageDirectory().toString()+Constants.SavedImageFolder)
                                .setCompressFormat(Bitmap.CompressFormat.JPEG)
                                .compressToFile(temp);

                        Picasso.with(context).load(finalfile).centerCrop()
                                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).resize(250,250)
                                .into(imageView2);

                        // Same append-or-replace rule for slot 2, using index 1. The first capture
                        // appends at index 1 because slot 2's camera opens only once slot 1 has a
                        // photo.
                        if(imageValidation2.equals("yes")){
                            imageArrayList.remove(1);
                            imageArrayList.add(1,finalfile.toString());
                            imageValidation2 = "yes";
                        }else {
                            imageValidation2 = "yes";
                            imageArrayList.add(finalfile.toString());
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }
        if(requestCode == CAMERA_REQUEST2 && resultCode == RESULT_OK) {
            File finalPath2 = new File(Environment.getExternalStorageDirectory().toString()+Constants.TempImageFolder);
            for (File temp : finalPath2.listFiles()) {
                if (temp.getName().equals(imageName3)) {

                    try {
                        File newPath = new File(Environment.getExternalStorageDirectory().toString()+Constants.SavedImageFolder);
                        // have the object build the directory structure, if needed.
                        if (!newPath.exists( ) || !newPath.isDirectory( ))
                        {
                            newPath.mkdirs();
                        }
                        File finalfile = new Compressor(this)
                                .setMaxWidth(640)
                                .setMaxHeight(480)
                                .setQuality(75)
                                .setDestinationDirectoryPath(Environment.getExternalStorageDirectory().toString()+Constants.SavedImageFolder)
                                .setCompressFormat(Bitmap.CompressFormat.JPEG)
                                .compressToFile(temp);

                        Picasso.with(context).load(finalfile).centerCrop()
                                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).resize(250,250)
                                .into(imageView3);

                        // Slot 3 replaces index 2 on a retake. A first capture appends after slots
                        // 1 and 2.
                        if(imageValidation3.equals("yes")){
                            imageArrayList.remove(2);
                            imageArrayList.add(2,finalfile.toString());
                            imageValidation3 = "yes";
                        }else {
                            imageValidation3 = "yes";
                            imageArrayList.add(finalfile.toString());
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }
        if(requestCode == CAMERA_REQUEST3 && resultCode == RESULT_OK) {
            File finalPath3 = new File(Environment.getExternalStorageDirectory().toString()+Constants.TempImageFolder);
            for (File temp : finalPath3.listFiles()) {
                if (temp.getName().equals(imageName4)) {

                    try {
                        File newPath = new File(Environment.getExternalStorageDirectory().toString()+Constants.SavedImageFolder);
                        // have the object build the directory structure, if needed.
                        if (!newPath.exists( ) || !newPath.isDirectory( ))
                        {
                            newPath.mkdirs();
                        }

                        File finalfile = new Compressor(this)
                                .setMaxWidth(640)
                                .setMaxHeight(480)
                                .setQuality(75)
                                .setDestinationDirectoryPath(Environment.getExternalStorageDirectory().toString()+Constants.SavedImageFolder)
                                .setCompressFormat(Bitmap.CompressFormat.JPEG)
                                .compressToFile(temp);

                        Picasso.with(context).load(finalfile).centerCrop()
                                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).resize(250,250)
                                .into(imageView4);

                        // Slot 4 replaces index 3 on a retake and appends on a first capture.
                        if(imageValidation4.equals("yes")){
                            imageArrayList.remove(3);
                            imageArrayList.add(3,finalfile.toString());
                            imageValidation4 = "yes";
                        }else {
                            imageValidation4 = "yes";
                            imageArrayList.add(finalfile.toString());
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }
        if(requestCode == CAMERA_REQUEST4 && resultCode == RESULT_OK) {
            File finalPath4 = new File(Environment.getExternalStorageDirectory().toString()+Constants.TempImageFolder);
            for (File temp : finalPath4.listFiles()) {
                if (temp.getName().equals(imageName5)) {

                    try {
                        File newPath = new File(Environment.getExternalStorageDirectory().toString()+Constants.SavedImageFolder);
                        // have the object build the directory structure, if needed.
                        if (!newPath.exists( ) || !newPath.isDirectory( ))
                        {
                            newPath.mkdirs();
                        }

                        File finalfile = new Compressor(this)
                                .setMaxWidth(640)
                                .setMaxHeight(480)
                                .setQuality(75)
                                .setDestinationDirectoryPath(Environment.getExternalStorageDirectory().toString()+Constants.SavedImageFolder)
                                .setCompressFormat(Bitmap.CompressFormat.JPEG)
                                .compressToFile(temp);

                        Picasso.with(context).load(finalfile).centerCrop()
                                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).resize(250,250)
                                .into(imageView5);

                        // Slot 5 replaces index 4 on a retake and appends on a first capture.
                        if(imageValidation5.equals("yes")){
                            imageArrayList.remove(4);
                            imageArrayList.add(4,finalfile.toString());
                            imageValidation5 = "yes";
                        }else {
                            imageValidation5 = "yes";
                            imageArrayList.add(finalfile.toString());
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }
        if(requestCode == CAMERA_REQUEST5 && resultCode == RESULT_OK) {
            File finalPath5 = new File(Environment.getExternalStorageDirectory().toString()+Constants.TempImageFolder);
            for (File temp : finalPath5.listFiles()) {
                if (temp.getName().equals(imageName6)) {

                    try {
                        File newPath = new File(Environment.getExternalStorageDirectory().toString()+Constants.SavedImageFolder);
                        // have the object build the directory structure, if needed.
                        if (!newPath.exists( ) || !newPath.isDirectory( ))
                        {
                            newPath.mkdirs();
                        }

                        File finalfile = new Compressor(this)
                                .setMaxWidth(640)
                                .setMaxHeight(480)
                                .setQuality(75)
                                .setDestinationDirectoryPath(Environment.getExternalStorageDirectory().toString()+Constants.SavedImageFolder)
                                .setCompressFormat(Bitmap.CompressFormat.JPEG)
                                .compressToFile(temp);

                        Picasso.with(context).load(finalfile).centerCrop()
                                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).resize(250,250)
                                .into(imageView6);

                        // Slot 6 replaces index 5 on a retake and appends on a first capture.
                        if(imageValidation6.equals("yes")){
                            imageArrayList.remove(5);
                            imageArrayList.add(5,finalfile.toString());
                            imageValidation6 = "yes";
                        }else {
                            imageValidation6 = "yes";
                            imageArrayList.add(finalfile.toString());
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }else if(requestCode == USER_IMG_REQUEST && resultCode == RESULT_OK) {
            // The selfie is processed only with a non-zero fix. Otherwise the user is asked to
            // check location settings and the temp file is left unprocessed.
            if((Constants.longitude_current != 0.0) && (Constants.latitude_current != 0.0)){
                File finalPath5 = new File(Environment.getExternalStorageDirectory().toString()+Utility.TempImageFolder);
                for (File temp : finalPath5.listFiles()) {
                    if (temp.getName().equals(userFace)) {
                        try {
                            File newPath = new File(Environment.getExternalStorageDirectory().toString()+Utility.SavedImageFolder);
                            // have the object build the directory structure, if needed.
                            if (!newPath.exists( ) || !newPath.isDirectory( ))
                            {
                                newPath.mkdirs();
                            }

                            File finalfile = new Compressor(this)
                                    .setMaxWidth(640)
                                    .setMaxHeight(480)
                                    .setQuality(75)
                                    .setDestinationDirectoryPath(Environment.getExternalStorageDirectory().toString()+Utility.SavedImageFolder)
                                    .setCompressFormat(Bitmap.CompressFormat.JPEG)
                                    .compressToFile(temp);

                            // The compressed selfie is not stored yet; checkFaceAndAllowToProceed
                            // sets userFacePhoto only if a face is found.
                            checkFaceAndAllowToProceed(finalfile);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
            }else {
                Toast.makeText(SimnetworkActivity.this, "check your location settings and try again", Toast.LENGTH_LONG).show();
            }
        }else if(requestCode == ATM_NEW_IMG_REQUEST && resultCode == RESULT_OK) {

            // The new-ATM photo also needs a non-zero fix. Without one, the toast is shown and
            // newAtmImgPhoto keeps its previous value.
            if((Constants.longitude_current != 0.0) && (Constants.latitude_current != 0.0)){

                File finalPath5 = new File(Environment.getExternalStorageDirectory().toString()+Utility.TempImageFolder);
                for (File temp : finalPath5.listFiles()) {
                    if (temp.getName().equals(newAtmImg)) {
                        try {
                            File newPath = new File(Environment.getExternalStorageDirectory().toString()+Utility.SavedImageFolder);
                            // have the object build the directory structure, if needed.
                            if (!newPath.exists( ) || !newPath.isDirectory( ))
                            {
                                newPath.mkdirs();
                            }

                            File finalfile = new Compressor(this)
                                    .setMaxWidth(640)
                                    .setMaxHeight(480)
                                    .setQuality(75)
                                    .setDestinationDirectoryPath(Environment.getExternalStorageDirectory().toString()+Utility.SavedImageFolder)
                                    .setCompressFormat(Bitmap.CompressFormat.JPEG)
                                    .compressToFile(temp);

                            // Stored immediately, together with the current coordinates in the
                            // session. These become the latitude and longitude that submitForm
                            // reads, unless a later accepted selfie overwrites them.
                            newAtmImgPhoto = finalfile.toString();
                            Picasso.with(context).load(finalfile).resize(150, 150).networkPolicy(NetworkPolicy.NO_CACHE).into(captureATM_iv);
                            sessionManager.setAtmLocLong(String.valueOf(Constants.longitude_current));
                            sessionManager.setAtmLocLat(String.valueOf(Constants.latitude_current));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
            }else {
                Toast.makeText(SimnetworkActivity.this, "check your location settings and try again", Toast.LENGTH_LONG).show();
            }
        }

        // Site photo result: same find, compress and display steps as the ATM slots, keyed on
        // imageName. sitePhoto holds the compressed path that submitForm requires.
        if(resultCode == RESULT_OK && requestCode == REQUEST_IMAGE_CAPTURE){

            File finalPath6 = new File(Environment.getExternalStorageDirectory().toString()+Utility.TempImageFolder);

            for (File temp : finalPath6.listFiles()) {
                if (temp.getName().equals(imageName)) {

                    try {
                        File newPath = new File(Environment.getExternalStorageDirectory().toString()+Utility.SavedImageFolder);
                        // have the object build the directory structure, if needed.
                        if (!newPath.exists( ) || !newPath.isDirectory( ))
                        {
                            newPath.mkdirs();
                        }

                        File finalfile = new Compressor(this)
                                .setMaxWidth(640)
                                .setMaxHeight(480)
                                .setQuality(75)
                                .setDestinationDirectoryPath(Environment.getExternalStorageDirectory().toString()+Utility.SavedImageFolder)
                                .setCompressFormat(Bitmap.CompressFormat.JPEG)
                                .compressToFile(temp);

                        Picasso.with(context).load(finalfile).resize(150, 150).networkPolicy(NetworkPolicy.NO_CACHE).into(mImageView);

                        sitePhoto = finalfile.toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }

        if(resultCode == RESULT_OK && requestCode == PICK_FILE_REQUEST){
            // A missing Intent ends processing here; the branches after this one handle other
            // request codes, so they can't apply.
            if (data == null) {
                return;
            }
            Uri fileUri = data.getData();
            if (fileUri != null) {
                // If FilePath.getPath returns null, the first contains call throws, and the catch
                // below reports "Invalid Content".
                selectedFilePath = FilePath.getPath(this, fileUri);
                File file;
                try {
                    // The type is chosen by substring, not by suffix, and the branches are tried
                    // in the order pdf, jpg, jpeg, tif, png, webp. So "a.tiff" takes the tif
                    // branch and "a.jpg.pdf" takes the pdf branch. ".jpeg" does not contain
                    // ".jpg", so it reaches its own branch.
                    if(selectedFilePath.contains(".pdf")){
                        file = new File(selectedFilePath);
                        // Size in whole kilobytes by integer division, and files under 5024 KB are
                        // accepted. For example, 5,000,000 bytes gives 4882 KB and is accepted,
                        // while 5,200,000 bytes gives 5078 KB and is rejected.
                        String file_size = String.valueOf(file.length()/1024);
                        int FileSize =  Integer.parseInt(file_size);
                        if(FileSize < 5024){
                            // A PDF has no preview, so only its path is shown and the image
                            // preview is hidden.
                            tvAttachment.setVisibility(View.VISIBLE);
                            siteLayout_iv.setVisibility(View.GONE);

                            tvAttachment.setText(selectedFilePath);
                        }
                        else{
                            displayToast("Upload Fail!...Size is large,Maximum upload size 5MB");
                            // Clearing the label is what blocks submission: submitForm requires
                            // non-empty tvAttachment text even though selectedFilePath still holds
                            // the rejected path.
                            tvAttachment.setText("");
                        }
                    }
                    else if(selectedFilePath.contains(".jpg")){
                        file = new File(selectedFilePath);
                        String file_size = String.valueOf(file.length()/1024);
                        int FileSize =  Integer.parseInt(file_size);
                        if(FileSize < 5024){
                            siteLayout_iv.setVisibility(View.VISIBLE);
                            // Image types are previewed from the original content URI rather than
                            // the resolved path.
                            siteLayout_iv.setImageURI(fileUri);

                            tvAttachment.setText(selectedFilePath);
                        }
                        else{
                            displayToast("Upload Fail!...Size is large,Maximum upload size 5MB");
                            siteLayout_iv.invalidate();

                            tvAttachment.setText("");
                            siteLayout_iv.setImageBitmap(null);
                        }
                    }
                    else if(selectedFilePath.contains(".jpeg")){
                        file = new File(selectedFilePath);
                        String file_size = String.valueOf(file.length()/1024);
                        int FileSize =  Integer.parseInt(file_size);
                        if(FileSize < 5024){
                            siteLayout_iv.setVisibility(View.VISIBLE);
                            siteLayout_iv.setImageURI(fileUri);

                            tvAttachment.setText(selectedFilePath);
                        }
                        else{
                            displayToast("Upload Fail!...Size is large,Maximum upload size 5MB");
                            siteLayout_iv.invalidate();
                            tvAttachment.setText("");
                            siteLayout_iv.setImageBitmap(null);
                        }
                    }
                    else if(selectedFilePath.contains(".tif")){
                        file = new File(selectedFilePath);
                        String file_size = String.valueOf(file.length()/1024);
                        int FileSize =  Integer.parseInt(file_size);
                        if(FileSize < 5024){
                            siteLayout_iv.setVisibility(View.VISIBLE);
                            siteLayout_iv.setImageURI(fileUri);

                            tvAttachment.setText(selectedFilePath);
                        }
                        else{
                            displayToast("Upload Fail!...Size is large,Maximum upload size 5MB");
                            siteLayout_iv.invalidate();
                            tvAttachment.setText("");
                            siteLayout_iv.setImageBitmap(null);
                        }
                    }
                    else if(selectedFilePath.contains(".png")){
                        file = new File(selectedFilePath);
                        String file_size = String.valueOf(file.length()/1024);
                        int FileSize =  Integer.parseInt(file_size);
                        if(FileSize < 5024){
                            siteLayout_iv.setVisibility(View.VISIBLE);
                            siteLayout_iv.setImageURI(fileUri);

                            tvAttachment.setText(selectedFilePath);
                        }
                        else{
                            displayToast("Upload Fail!...Size is large,Maximum upload size 5MB");

                            siteLayout_iv.invalidate();
                            tvAttachment.setText("");
                            siteLayout_iv.setImageBitmap(null);
                        }
                    }
                    else if(selectedFilePath.contains(".webp")){
                        file = new File(selectedFilePath);
                        String file_size = String.valueOf(file.length()/1024);
                        int FileSize =  Integer.parseInt(file_size);
                        if(FileSize < 5024){
                            siteLayout_iv.setVisibility(View.VISIBLE);
                            siteLayout_iv.setImageURI(fileUri);

                            tvAttachment.setText(selectedFilePath);
                        }
                        else{
                            displayToast("Upload Fail!...Size is large,Maximum upload size 5MB");
                            siteLayout_iv.invalidate();
                            tvAttachment.setText("");
                            siteLayout_iv.setImageBitmap(null);

                        }
                    }
                    else{
                        // Unsupported types clear the label and preview, so submitForm will ask
                        // for a site layout again.
                        Toast.makeText(this, "Cannot upload file to server", Toast.LENGTH_SHORT).show();
                        tvAttachment.setText("");
                        siteLayout_iv.setImageBitmap(null);
                    }

                    System.out.println("Selected File Path:" + selectedFilePath);

                    if (selectedFilePath != null && !selectedFilePath.equals("")) {
                        System.out.println("Selected File Path:" + selectedFilePath);
                    }
                } catch (Exception e) {
                    Toast.makeText(context, "Invalid Content", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, "Invalid Content", Toast.LENGTH_SHORT).show();
            }
        }

        // This is the result of the site code picker started with RETURN_ACTIVITY_ACTION. data is read
        // without a null check, so a RESULT_OK from that activity must carry an Intent.
        if (resultCode == RESULT_OK && requestCode == Constants.RETURN_ACTIVITY_ACTION) {
            this.site_code.setText(data.getStringExtra("SiteID"));
            // A returned value replaces the field only when it is non-null, non-empty and not the
            // literal text "null". Otherwise whatever is already in the field is kept.
            if (!(data.getStringExtra("site_name") == null || data.getStringExtra("site_name").equals("null") || data.getStringExtra("site_name").isEmpty())) {
                this.site_name.setText(data.getStringExtra("site_name"));
            }
            if (!(data.getStringExtra("site_address") == null || data.getStringExtra("site_address").equals("null") || data.getStringExtra("site_address").isEmpty())) {
                this.site_address.setText(data.getStringExtra("site_address"));
            }
            if (!(data.getStringExtra("customer_name") == null || data.getStringExtra("customer_name").equals("null") || data.getStringExtra("customer_name").isEmpty())) {
                this.customer_name.setText(data.getStringExtra("customer_name"));
            }
        }
    }

    private void displayToast(String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        toast.show();
    }

    @SuppressLint("LongLogTag")
    private void startSignalLevelListener() {

        Log.i("startSignalLevelListener", "<<------- START ------- >>");
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Registers phoneListener for service state, signal strength, call forwarding, cell
        // location, call state, data connection and data activity. Callbacks continue until
        // StopListener registers the same listener with LISTEN_NONE.
        tm.listen(phoneListener, PhoneStateListener.LISTEN_SERVICE_STATE | PhoneStateListener.LISTEN_SIGNAL_STRENGTH | PhoneStateListener.LISTEN_CALL_FORWARDING_INDICATOR | PhoneStateListener.LISTEN_CELL_LOCATION | PhoneStateListener.LISTEN_CALL_STATE | PhoneStateListener.LISTEN_DATA_CONNECTION_STATE | PhoneStateListener.LISTEN_DATA_ACTIVITY);
        Log.i("startSignalLevelListener", "<<------- END ------- >>");
    }

    private void StopListener() {

        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        tm.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
    }

    private String getPhoneTypeString(int type) {

        // Maps the TelephonyManager phone type to a short label: GSM, CDMA, or UNKNOWN.
        String typeString = null;
        System.out.println("PhoneType :::" + type);
        // Anything else, including TelephonyManager.PHONE_TYPE_SIP, reads UNKNOWN.
        switch (type) {
            case TelephonyManager.PHONE_TYPE_NONE:
                typeString = "UNKNOWN";
                break;
            case TelephonyManager.PHONE_TYPE_GSM:
                typeString = "GSM";
                break;
            case TelephonyManager.PHONE_TYPE_CDMA:
                typeString = "CDMA";
                break;
            default:
                typeString = "UNKNOWN";
        }
        return typeString;
    }

    private String getSignalLevelString(int level) {

        String levelString = "Weak";
        // A level of 0 or below matches no branch and keeps the initial "Weak". The checks run
        // from the highest threshold down, so the first one passed decides the label.
        if (level > EXCELLENT_LEVEL) {
            levelString = "Excellent";
        } else if (level > GOOD_LEVEL) {
            levelString = "Good";
        } else if (level > MODERATE_LEVEL) {
            levelString = "Moderate";
        } else if (level > WEAK_LEVEL) {
            levelString = "Weak";
        }
        return levelString;
    }

    private void setSignalLevel(int signalLevelId, int info_Id, int level) {
        System.out.println("SignalStrength :" + level);
        // Shows the raw level. The percentage below is logged, and the label derived from it is
        // computed but not displayed.
        signal_strength.setText("" + level);
        // signal strength is reported on a 0-31 scale
        int progress = (int) (level / 31.0 * 100.0);
        String info = getSignalLevelString(progress);

        Log.i("signalLevel ", "" + progress);
    }

    public String getNetworkClass(Context context) {
        TelephonyManager mTelephonyManager = (TelephonyManager)
                context.getSystemService(Context.TELEPHONY_SERVICE);
        // getNetworkType() returns a TelephonyManager NETWORK_TYPE_* code. Codes not listed in the
        // switches below fall through to the UNKNOWN/Unknown defaults.
        int networkType = mTelephonyManager.getNetworkType();
        System.out.println("networkType::::" + networkType);
        String modtype = null;
        // This switch picks the name; the one below picks the generation.
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
                modtype = "GPRS";
                break;

            case TelephonyManager.NETWORK_TYPE_EDGE:
                modtype = "EDGE";
                break;

            case TelephonyManager.NETWORK_TYPE_CDMA:
                modtype = "CDMA";
                break;

            case TelephonyManager.NETWORK_TYPE_1xRTT:
                modtype = "1xRTT";
                break;

            case TelephonyManager.NETWORK_TYPE_IDEN:
                modtype = "IDEN";
                break;

            case TelephonyManager.NETWORK_TYPE_UMTS:
                modtype = "UMTS";
                break;

            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                modtype = "EVDO_0";
                break;

            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                modtype = "EVDO_A";
                break;

            case TelephonyManager.NETWORK_TYPE_HSDPA:
                modtype = "HSDPA";
                break;

            case TelephonyManager.NETWORK_TYPE_HSUPA:
                modtype = "HSUPA";
                break;

            case TelephonyManager.NETWORK_TYPE_HSPA:
                modtype = "HSPA";
                break;

            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                modtype = "EVDO_B";
                break;

            case TelephonyManager.NETWORK_TYPE_EHRPD:
                modtype = "EHRPD";
                break;

            case TelephonyManager.NETWORK_TYPE_HSPAP:
                modtype = "HSPAP";
                break;

            case TelephonyManager.NETWORK_TYPE_LTE:
                modtype = "LTE";
                break;

            default:
                modtype = "UNKNOWN";
                break;
        }

        // Builds "name code generation" from the name chosen above, the raw code and the
        // generation. For example, LTE (code 13) gives "LTE 13 4G", HSPAP (code 15) gives "HSPAP
        // 15 3G", and an unlisted code gives "UNKNOWN <code> Unknown".
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return modtype + " " + networkType + " " + "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return modtype + " " + networkType + " " + "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return modtype + " " + networkType + " " + "4G";
            default:
                return modtype + " " + networkType + " " + "Unknown";
        }
    }

    /**
     * Telephony callbacks. Signal strength goes to the signal label through setSignalLevel, and
     * data connection and service state are written to their labels. Every override passes the
     * event on to the superclass afterwards.
     */
    private final PhoneStateListener phoneListener = new PhoneStateListener() {

        @Override
        public void onSignalStrengthChanged(int level) {
            // Passes the signal label ids from info_ids together with the reported level.
            // setSignalLevel writes only the level to signal_strength.
            setSignalLevel(info_ids[INFO_SIGNAL_LEVEL_INDEX], info_ids[INFO_SIGNAL_LEVEL_INFO_INDEX], level);
            super.onSignalStrengthChanged(level);
        }

        @Override
        public void onCallForwardingIndicatorChanged(boolean cfi) {
            super.onCallForwardingIndicatorChanged(cfi);
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            String stateString = "N/A";
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    stateString = "Ringing (" + incomingNumber + ") ";
                    break;
            }
            super.onCallStateChanged(state, incomingNumber);
        }

        @Override
        public void onCellLocationChanged(CellLocation location) {
            String loc = location.toString();
            super.onCellLocationChanged(location);
        }

        @Override
        public void onDataActivity(int direction) {
            super.onDataActivity(direction);
        }

        @Override
        public void onDataConnectionStateChanged(int state) {
            String stateString = "UNKNOWN";
            // Maps the four known data states to text. Any other value keeps "UNKNOWN", which is
            // then written to the label.
            switch (state) {
                case TelephonyManager.DATA_DISCONNECTED:
                    stateString = "Disconnected";
                    break;
                case TelephonyManager.DATA_CONNECTING:
                    stateString = "Connecting..";
                    break;
                case TelephonyManager.DATA_CONNECTED:
                    stateString = "Connected";
                    break;
                case TelephonyManager.DATA_SUSPENDED:
                    stateString = "Suspended";
                    break;
            }

            // Updates the label on every data state change, so it always shows the latest
            // callback.
            connection_state.setText(stateString);

            super.onDataConnectionStateChanged(state);
        }

        @Override
        public void onServiceStateChanged(ServiceState serviceState) {
            String stateString = "NONE";
            // Any other value shows "NONE".
            switch (serviceState.getState()) {
                case ServiceState.STATE_IN_SERVICE:
                    stateString = "In Service";
                    break;
                case ServiceState.STATE_OUT_OF_SERVICE:
                    stateString = "Out of Service";
                    break;

                case ServiceState.STATE_EMERGENCY_ONLY:
                    stateString = "Emergency";
                    break;
                case ServiceState.STATE_POWER_OFF:
                    stateString = "Power off";
                    break;
            }

            // Writes the mapped service state. Values outside the four handled ones show "NONE",
            // as noted above.
            service_state.setText(stateString);

            super.onServiceStateChanged(serviceState);
        }
    };

    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Yes opens MainActivity and finishes this activity, discarding the form. No needs no
            // code because AlertDialog buttons dismiss the dialog themselves.
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(intent);
                    finish();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Back is intercepted without calling super. With a site code entered the user must
        // confirm; with none, MainActivity opens and this activity finishes.
        if (!String.valueOf(site_code.getText()).isEmpty()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(SimnetworkActivity.this);
            builder.setTitle("Warning");
            builder.setMessage("Are you sure want to Back?");
            builder.setPositiveButton("Yes", dialogClickListener);
            builder.setNegativeButton("No", dialogClickListener);
            builder.show();
        } else {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
            finish();
        }

    }

    private boolean userValidation() {
        // Checks atm1 for slot 1's camera: an empty ID and an ID under 6 characters get different
        // snackbars, and either one focuses and shakes the field. With the 14-character input cap,
        // accepted IDs have 6 to 14 characters.
        if (atm1.getText().toString().length() == 0) {
            showSnackbar("ATM1 is Empty, Please Enter ATM Name.");
            atm1.requestFocus();
            Animation shake = AnimationUtils.loadAnimation(SimnetworkActivity.this, R.anim.shake);
            atm1.startAnimation(shake);
            return false;
        }else if (atm1.getText().toString().length() < 6) {
            showSnackbar("ATM1 Please select at least 6 character");
            atm1.requestFocus();
            Animation shake = AnimationUtils.loadAnimation(SimnetworkActivity.this, R.anim.shake);
            atm1.startAnimation(shake);
            return false;
        }else{
            return true;
        }
    }
    /**
     * Same empty and minimum-length checks, applied to atm2 for slot 2's camera; the method's
     * suffix is one less than the slot number.
     */
    private boolean userValidation1() {
        if (atm2.getText().toString().length() == 0) {
            showSnackbar("ATM2 is Empty, Please Enter ATM Name.");
            atm2.requestFocus();
            Animation shake = AnimationUtils.loadAnimation(SimnetworkActivity.this, R.anim.shake);
            atm2.startAnimation(shake);
            return false;
        }else if (atm2.getText().toString().length() < 6) {
            showSnackbar("ATM2 Please select at least 6 character");
            atm2.requestFocus();
            Animation shake = AnimationUtils.loadAnimation(SimnetworkActivity.this, R.anim.shake);
            atm2.startAnimation(shake);
            return false;
        }else{
            return true;
        }
    }
    /**
     * Checks atm3 for slot 3's camera with the same two rules.
     */
    private boolean userValidation2() {
        if (atm3.getText().toString().length() == 0) {
            showSnackbar("ATM3 is Empty, Please Enter ATM Name.");
            atm3.requestFocus();
            Animation shake = AnimationUtils.loadAnimation(SimnetworkActivity.this, R.anim.shake);
            atm3.startAnimation(shake);
            return false;
        }else if (atm3.getText().toString().length() < 6) {
            showSnackbar("ATM3 Please select at least 6 character");
            atm3.requestFocus();
            Animation shake = AnimationUtils.loadAnimation(SimnetworkActivity.this, R.anim.shake);
            atm3.startAnimation(shake);
            return false;
        }else{
            return true;
        }
    }
    /**
     * Checks atm4 for slot 4's camera with the same two rules.
     */
    private boolean userValidation3() {
        if (atm4.getText().toString().length() == 0) {
            showSnackbar("ATM4 is Empty, Please Enter ATM Name.");
            atm4.requestFocus();
            Animation shake = AnimationUtils.loadAnimation(SimnetworkActivity.this, R.anim.shake);
            atm4.startAnimation(shake);
            return false;
        }else if (atm4.getText().toString().length() < 6) {
            showSnackbar("ATM4 Please select at least 6 character");
            atm4.requestFocus();
            Animation shake = AnimationUtils.loadAnimation(SimnetworkActivity.this, R.anim.shake);
            atm4.startAnimation(shake);
            return false;
        }else{
            return true;
        }
    }
    /**
     * Checks atm5 for slot 5's camera with the same two rules.
     */
    private boolean userValidation4() {
        if (atm5.getText().toString().length() == 0) {
            showSnackbar("ATM5 is Empty, Please Enter ATM Name.");
            atm5.requestFocus();
            Animation shake = AnimationUtils.loadAnimation(SimnetworkActivity.this, R.anim.shake);
            atm5.startAnimation(shake);
            return false;
        }else if (atm5.getText().toString().length() < 6) {
            showSnackbar("ATM5 Please select at least 6 character");
            atm5.requestFocus();
            Animation shake = AnimationUtils.loadAnimation(SimnetworkActivity.this, R.anim.shake);
            atm5.startAnimation(shake);
            return false;
        }else{
            return true;
        }
    }
    /**
     * Checks atm6 for slot 6's camera with the same two rules.
     */
    private boolean userValidation5() {
        if (atm6.getText().toString().length() == 0) {
            showSnackbar("ATM6 is Empty, Please Enter ATM Name.");
            atm6.requestFocus();
            Animation shake = AnimationUtils.loadAnimation(SimnetworkActivity.this, R.anim.shake);
            atm6.startAnimation(shake);
            return false;
        }else if (atm6.getText().toString().length() < 6) {
            showSnackbar("ATM6 Please select at least 6 character");
            atm6.requestFocus();
            Animation shake = AnimationUtils.loadAnimation(SimnetworkActivity.this, R.anim.shake);
            atm6.startAnimation(shake);
            return false;
        }else{
            return true;
        }
    }

    /**
     * Despite the offset in numbering, this checks slot 1's photo flag and then that atm2 differs
     * from atm1. The comparison is exact and case-sensitive, so "AB1234" and "ab1234" count as
     * different IDs.
     */
    private boolean atmImageValidation1() {

        boolean valid = true;
        if (imageValidation1.isEmpty()) {
            Toast.makeText(context, "Please select ATM image1", Toast.LENGTH_SHORT).show();
            valid = false;
        } else {
            String atm1Txt = atm1.getText().toString();
            String atm2Txt = atm2.getText().toString();
            if (atm2Txt.equals(atm1Txt)) {
                showSnackbar("ATM ID must be unique");
                atm2.requestFocus();
                Animation shake = AnimationUtils.loadAnimation(SimnetworkActivity.this, R.anim.shake);
                atm2.startAnimation(shake);
                valid = false;
            }else {
                valid = true;
            }
        }
        return valid;
    }

    /**
     * Checks slot 2's photo flag, then compares atm3 with atm1 and then with atm2. The first clash
     * focuses and shakes atm3.
     */
    private boolean atmImageValidation2() {

        boolean valid = true;
        if (imageValidation2.isEmpty()) {
            Toast.makeText(context, "Please select ATM image2", Toast.LENGTH_SHORT).show();
            valid = false;
        } else {
            String atm1Txt = atm1.getText().toString();
            String atm3Txt = atm3.getText().toString();
            if (atm3Txt.equals(atm1Txt)) {
                showSnackbar("ATM ID must be unique");
                atm3.requestFocus();
                Animation shake = AnimationUtils.loadAnimation(SimnetworkActivity.this, R.anim.shake);
                atm3.startAnimation(shake);
                valid = false;
            }else {
                String atm2Txt = atm2.getText().toString();
                if (atm3Txt.equals(atm2Txt)) {
                    showSnackbar("ATM ID must be unique");
                    atm3.requestFocus();
                    Animation shake = AnimationUtils.loadAnimation(SimnetworkActivity.this, R.anim.shake);
                    atm3.startAnimation(shake);
                    valid = false;
                }else {
                    valid = true;
                }
            }
        }
        return valid;
    }

    /**
     * Checks slot 3's photo flag, then compares atm4 with atm1, atm2 and atm3 in turn, stopping at
     * the first clash.
     */
    private boolean atmImageValidation3() {

        boolean valid = true;
        if (imageValidation3.isEmpty()) {
            Toast.makeText(context, "Please select ATM image3", Toast.LENGTH_SHORT).show();
            valid = false;
        } else {
            String atm1Txt = atm1.getText().toString();
            String atm4Txt = atm4.getText().toString();
            if (atm4Txt.equals(atm1Txt)) {
                showSnackbar("ATM ID must be unique");
                atm4.requestFocus();
                Animation shake = AnimationUtils.loadAnimation(SimnetworkActivity.this, R.anim.shake);
                atm4.startAnimation(shake);
                valid = false;
            }else {
                String atm2Txt = atm2.getText().toString();
                if (atm4Txt.equals(atm2Txt)) {
                    showSnackbar("ATM ID must be unique");
                    atm4.requestFocus();
                    Animation shake = AnimationUtils.loadAnimation(SimnetworkActivity.this, R.anim.shake);
                    atm4.startAnimation(shake);
                    valid = false;
                }else {
                    String atm3Txt = atm3.getText().toString();
                    if (atm4Txt.equals(atm3Txt)) {
                        showSnackbar("ATM ID must be unique");
                        atm4.requestFocus();
                        Animation shake = AnimationUtils.loadAnimation(SimnetworkActivity.this, R.anim.shake);
                        atm4.startAnimation(shake);
                        valid = false;
                    }else {
                        valid = true;
                    }
                }
            }
        }
        return valid;
    }

    /**
     * Checks slot 4's photo flag, then compares atm5 with atm1 to atm4 in turn, stopping at the
     * first clash.
     */
    private boolean atmImageValidation4() {

        boolean valid = true;
        if (imageValidation4.isEmpty()) {
            Toast.makeText(context, "Please select ATM image4", Toast.LENGTH_SHORT).show();
            valid = false;
        } else {
            String atm1Txt = atm1.getText().toString();
            String atm5Txt = atm5.getText().toString();
            if (atm5Txt.equals(atm1Txt)) {
                showSnackbar("ATM ID must be unique");
                atm5.requestFocus();
                Animation shake = AnimationUtils.loadAnimation(SimnetworkActivity.this, R.anim.shake);
                atm5.startAnimation(shake);
                valid = false;
            }else {
                String atm2Txt = atm2.getText().toString();
                if (atm5Txt.equals(atm2Txt)) {
                    showSnackbar("ATM ID must be unique");
                    atm5.requestFocus();
                    Animation shake = AnimationUtils.loadAnimation(SimnetworkActivity.this, R.anim.shake);
                    atm5.startAnimation(shake);
                    valid = false;
                }else {
                    String atm3Txt = atm3.getText().toString();
                    if (atm5Txt.equals(atm3Txt)) {
                        showSnackbar("ATM ID must be unique");
                        atm5.requestFocus();
                        Animation shake = AnimationUtils.loadAnimation(SimnetworkActivity.this, R.anim.shake);
                        atm5.startAnimation(shake);
                        valid = false;
                    }else {
                        String atm4Txt = atm4.getText().toString();
                        if (atm5Txt.equals(atm4Txt)) {
                            showSnackbar("ATM ID must be unique");
                            atm5.requestFocus();
                            Animation shake = AnimationUtils.loadAnimation(SimnetworkActivity.this, R.anim.shake);
                            atm5.startAnimation(shake);
                            valid = false;
                        }else {
                            valid = true;
                        }
                    }
                }
            }
        }
        return valid;
    }

    /**
     * Checks slot 5's photo flag, then compares atm6 with atm1 to atm5 in turn. It is used by slot
     * 6's camera gate and by submit when the count is 6.
     */
    private boolean atmImageValidation5() {

        boolean valid = true;
        if (imageValidation5.isEmpty()) {
            Toast.makeText(context, "Please select ATM image5", Toast.LENGTH_SHORT).show();
            valid = false;
        } else {
            String atm1Txt = atm1.getText().toString();
            String atm6Txt = atm6.getText().toString();
            if (atm6Txt.equals(atm1Txt)) {
                showSnackbar("ATM ID must be unique");
                atm6.requestFocus();
                Animation shake = AnimationUtils.loadAnimation(SimnetworkActivity.this, R.anim.shake);
                atm6.startAnimation(shake);
                valid = false;
            }else {
                String atm2Txt = atm2.getText().toString();
                if (atm6Txt.equals(atm2Txt)) {
                    showSnackbar("ATM ID must be unique");
                    atm6.requestFocus();
                    Animation shake = AnimationUtils.loadAnimation(SimnetworkActivity.this, R.anim.shake);
                    atm6.startAnimation(shake);
                    valid = false;
                }else {
                    String atm3Txt = atm3.getText().toString();
                    if (atm6Txt.equals(atm3Txt)) {
                        showSnackbar("ATM ID must be unique");
                        atm6.requestFocus();
                        Animation shake = AnimationUtils.loadAnimation(SimnetworkActivity.this, R.anim.shake);
                        atm6.startAnimation(shake);
                        valid = false;
                    }else {
                        String atm4Txt = atm4.getText().toString();
                        if (atm6Txt.equals(atm4Txt)) {
                            showSnackbar("ATM ID must be unique");
                            atm6.requestFocus();
                            Animation shake = AnimationUtils.loadAnimation(SimnetworkActivity.this, R.anim.shake);
                            atm6.startAnimation(shake);
                            valid = false;
                        }else {
                            String atm5Txt = atm5.getText().toString();
                            if (atm6Txt.equals(atm5Txt)) {
                                showSnackbar("ATM ID must be unique");
                                atm6.requestFocus();
                                Animation shake = AnimationUtils.loadAnimation(SimnetworkActivity.this, R.anim.shake);
                                atm6.startAnimation(shake);
                                valid = false;
                            }else {
                                valid = true;
                            }
                        }
                    }
                }
            }
        }
        return valid;
    }

    public void submitForm() {

        // The three toast-based checks run first and stop at the first failure through
        // short-circuit evaluation. If gpsTracker then reports no location, the method returns
        // without any message.
        if (batteryValidataion() && conduitsValidation() && imageValidation() ) {
            getLocation();
            if (gpsTracker.canGetLocation()) {
                // The stored coordinates come from the session values saved when the selfie was
                // accepted or the new-ATM photo was taken, not from the fix just refreshed.
                dbvalues.put("latitude", sessionManager.getAtmLocLat());
                dbvalues.put("longitude", sessionManager.getAtmLocLong());
                // The requirements are checked in this order: site layout attachment, accepted
                // selfie, every awesomeValidation rule, then site photo. Each level shows its own
                // message. awesomeValidation marks the invalid fields itself, so its failure adds
                // no extra dialog here.
                if (selectedFilePath != null && selectedFilePath != "" && tvAttachment.getText().length() > 0) {
                    if (userFacePhoto != null && !userFacePhoto.isEmpty() && !userFacePhoto.equals("")){
                        dbvalues.put("new_atm_photo", newAtmImgPhoto);
                        dbvalues.put("face_photo", userFacePhoto);

                        if (awesomeValidation.validate()) {
                            if (sitePhoto != null) {
                                if (!sitePhoto.isEmpty()) {

                                    // isShown() is true only while the "Other" field and its
                                    // parents are visible, which the dropdown watcher allows only
                                    // when "Other" is selected. An empty free-text field then
                                    // stops the submit with a dialog.
                                    if (roomSpinner_other.isShown()) {
                                        String bkroomConditionData_Other = String.valueOf(roomSpinner_other.getText());
                                        if (bkroomConditionData_Other.isEmpty()) {
                                            Message.AppDialog(SimnetworkActivity.this, "ERROR", "Please enter Backroom Availability");
                                            return;
                                        } else {
                                            dbvalues.put("bkroom_condition", bkroomConditionData_Other);
                                        }
                                    } else {
                                        dbvalues.put("bkroom_condition", String.valueOf(bkroomcondition.getText()));
                                    }

                                    if (ceilSpinner_other.isShown()) {
                                        String ceilConditionData_Other = String.valueOf(ceilSpinner_other.getText());
                                        if (ceilConditionData_Other.isEmpty()) {
                                            Message.AppDialog(SimnetworkActivity.this, "ERROR", "Please enter Ceiling Availability");
                                            return;
                                        } else {
                                            dbvalues.put("falsecelling_cond", ceilConditionData_Other);
                                        }
                                    } else {
                                        dbvalues.put("falsecelling_cond", String.valueOf(falsecellingcond.getText()));
                                    }

                                    if (upsSpinner_other.isShown()) {
                                        String upsConditionData_Other = String.valueOf(upsSpinner_other.getText());
                                        if (upsConditionData_Other.isEmpty()) {
                                            Message.AppDialog(SimnetworkActivity.this, "ERROR", "Please enter UPS Availability");
                                            return;
                                        } else {
                                            dbvalues.put("ups_available", upsConditionData_Other);
                                        }
                                    } else {
                                        dbvalues.put("ups_available", String.valueOf(upsavailable.getText()));
                                    }

                                    if (poweravailSpinner_other.isShown()) {
                                        String poweavailConditionData_Other = String.valueOf(poweravailSpinner_other.getText());
                                        if (poweavailConditionData_Other.isEmpty()) {
                                            Message.AppDialog(SimnetworkActivity.this, "ERROR", "Please enter Power Availability");
                                            return;
                                        } else {
                                            dbvalues.put("power_availability", poweavailConditionData_Other);
                                        }
                                    } else {
                                        dbvalues.put("power_availability", String.valueOf(poweravailability.getText()));
                                    }


                                    // createdAt and updatedAt share one timestamp in the device's
                                    // time zone, formatted like "yyyy-MM-dd HH:mm:ss".
                                    Calendar currentTime = Calendar.getInstance();
                                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    String datetime = dateFormat.format(currentTime.getTime());

                                    dbvalues.put("site_code", String.valueOf(site_code.getText()));
                                    dbvalues.put("site_name", String.valueOf(site_name.getText()));
                                    dbvalues.put("site_address", String.valueOf(site_address.getText()));
                                    dbvalues.put("site_pincode", String.valueOf(site_pincode.getText()));
                                    dbvalues.put("customer_name", String.valueOf(customer_name.getText()));
                                    dbvalues.put("branch_name", String.valueOf(branch_name.getText()));
                                    dbvalues.put("branch_address", String.valueOf(branch_address.getText()));
                                    dbvalues.put("ir_authority", String.valueOf(irauthority.getText()));
                                    dbvalues.put("ir_authcontact", String.valueOf(irauthcontact.getText()));
                                    dbvalues.put("bk_keyholder", String.valueOf(bkkeyholder.getText()));
                                    dbvalues.put("bk_keyholdercontactno", String.valueOf(bkkeyholdercontactno.getText()));
                                    dbvalues.put("cra_name", String.valueOf(cratime.getText()));
                                    dbvalues.put("cra_contactno", String.valueOf(cracontactno.getText()));
                                    dbvalues.put("cra_craschedule", String.valueOf(craschedule.getText()));
                                    dbvalues.put("site_accessfrom", String.valueOf(siteaccessfrom.getText()));
                                    dbvalues.put("site_accessto", String.valueOf(siteaccessto.getText()));
                                    dbvalues.put("storage_space", String.valueOf(storagespace.getText()));
                                    dbvalues.put("police_no", String.valueOf(policeno.getText()));
                                    dbvalues.put("fire_no", String.valueOf(fireno.getText()));
                                    dbvalues.put("manager_name", String.valueOf(managername.getText()));
                                    dbvalues.put("manager_mobno", String.valueOf(managermobno.getText()));
                                    dbvalues.put("manager_email", String.valueOf(manageremail.getText()));
                                    dbvalues.put("no_of_battery", String.valueOf(noofbattery.getText()));
                                    dbvalues.put("type_of_connection", String.valueOf(typeofconnection.getText()));
                                    dbvalues.put("signage_available", String.valueOf(signageavilable.getText()));
                                    dbvalues.put("ups_connectivity_available", String.valueOf(upsconnectavailable.getText()));
                                    dbvalues.put("ne_power_input_from", String.valueOf(irne_power_input_from.getText()));
                                    dbvalues.put("mains_connectivity_available", String.valueOf(mainsconnectavailable.getText()));
                                    dbvalues.put("chequebox_available", String.valueOf(chequeboxavailable.getText()));
                                    dbvalues.put("nisaeye_loc", String.valueOf(nisaeyeloc.getText()));
                                    dbvalues.put("noof_atm", String.valueOf(noofatm.getText()));
                                    dbvalues.put("noof_ac", String.valueOf(noofac.getText()));
                                    dbvalues.put("cable_available", String.valueOf(cableavailable.getText()));
                                    dbvalues.put("conduits_available", ConduitsText);
                                    dbvalues.put("power_socketdrilling", String.valueOf(powersocketdrilling.getText()));
                                    dbvalues.put("site_type", String.valueOf(siteType_et.getText()));

                                    // All six IDs are stored. Slots beyond the ATM count hold ""
                                    // because the count watcher cleared them.
                                    dbvalues.put("atm1", String.valueOf(atm1.getText()));
                                    dbvalues.put("atm2", String.valueOf(atm2.getText()));
                                    dbvalues.put("atm3", String.valueOf(atm3.getText()));
                                    dbvalues.put("atm4", String.valueOf(atm4.getText()));
                                    dbvalues.put("atm5", String.valueOf(atm5.getText()));
                                    dbvalues.put("atm6", String.valueOf(atm6.getText()));

                                    dbvalues.put("image_path", sitePhoto );
                                    dbvalues.put("file_path", selectedFilePath);
                                    dbvalues.put("createdAt", datetime);
                                    dbvalues.put("updatedAt", datetime);

                                    // List.toString() stores the paths as one string of the form
                                    // "[p1, p2, p3]", so anything reading this column has to split
                                    // that bracketed, comma-space format.
                                    dbvalues.put("imageArrayList", imageArrayList.toString());

                                    dbvalues.put("shop_name", shopName_et.getText().toString());
                                    dbvalues.put("shop_distance", distance_et.getText().toString());

                                    Log.e("Simnetwork","image_path==> "+mCurrentPhotoPath+" "+"file_path==> "+selectedFilePath);
                                    // A result of -1 means the insert failed and the dialog is
                                    // shown. Any other value is used as the record id passed to
                                    // SiminfoActivity, and this activity finishes so back
                                    // navigation can't resubmit the form.
                                    long row = helper.insertTrans("m_simmaster",dbvalues);
                                    System.out.println("insert ID :"+row);
                                    if(row == -1 )
                                        Message.AppDialog(SimnetworkActivity.this, "ERROR", "Record Insert Failure");
                                    else
                                    {
                                        Intent intent = new Intent(getApplicationContext(), SiminfoActivity.class);
                                        Bundle b = new Bundle();
                                        b.putString("site_code", String.valueOf(site_code.getText()));
                                        b.putString("rec_id",String.valueOf(row));
                                        intent.putExtras(b);
                                        startActivity(intent);
                                        finish();
                                    }
                                } else{
                                    Toast.makeText(this, "Please take Site Photo", Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    }else {
                        Message.AppDialog(SimnetworkActivity.this, "ERROR", "Please capture your selfie image with ATM");
                    }
                } else {
                    Message.AppDialog(SimnetworkActivity.this, "ERROR", "Please upload site layout");
                }
            }
        }
    }

    private void getTimePicker(final String type) {
        // The dialog opens at the current hour and minute in 12-hour mode. A type of "from" fills
        // the access-from field, and any other value fills the access-to field.
        Calendar mcurrentTime = Calendar.getInstance();
        final int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);
        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                if (type.equals("from")) {
                    siteaccessfrom.setText(getTime(selectedHour, selectedMinute));
                } else {
                    siteaccessto.setText(getTime(selectedHour, selectedMinute));
                }
            }
        }, hour, minute, false);//false for hour in am/pm
        mTimePicker.setTitle("Select Time");
        mTimePicker.show();
    }

    private String getTime(int hr, int min) {
        // Only the hour and minute are replaced on today's calendar, and then they are formatted
        // as "h:mm a". For example, 14 and 5 give "2:05 PM", with the AM/PM text taken from the
        // default locale.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hr);
        calendar.set(Calendar.MINUTE, min);
        SimpleDateFormat formatTime = new SimpleDateFormat("h:mm a");
        return formatTime.format(calendar.getTime());
    }

}
