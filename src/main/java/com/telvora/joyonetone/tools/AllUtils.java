/*
 * Static helpers for an Android app's dialogs and screen sizes: draft-save and exit prompts, an
 * update prompt, a spec and quantity picker, a brand detail card, and wheel-based pickers for
 * province, city and district. The update prompt downloads a package on a worker thread, then on
 * the UI thread opens it for install only if its package name and signatures match the running
 * app. Static state is shared between calls and listeners: dialog links showDialog to
 * dismissDialog, file carries the download result to the UI thread, m_city holds the current
 * province's cities for the cascading wheels, and guiGe with count_size carries the chosen spec
 * and quantity. Most dialogs are built, shown, given their layout, and only then searched for
 * views. The full-screen pickers size their window through setParams before show().
 */
package com.telvora.joyonetone.tools;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.cabbage.model.commodity.AreaRoot;
import com.telvora.joyonetone.activities.cabbage.model.commodity.SubArea;
import com.telvora.joyonetone.activities.cabbage.model.commodity.SubAreas;
import com.telvora.joyonetone.activities.upload.model.InvitationUploadRoot;
import com.telvora.joyonetone.activities.upload.model.InvitationUploadRoot.InvitationUploadData;
import com.telvora.joyonetone.base.BaseActivity;
import com.telvora.joyonetone.base.TApplication;
import com.telvora.joyonetone.tools.draft.DraftUtil;
import com.telvora.joyonetone.tools.sp.SPCache;
import com.telvora.joyonetone.view.wheel.ArrayWheelAdapter;
import com.telvora.joyonetone.view.wheel.OnWheelScrollListener;
import com.telvora.joyonetone.view.wheel.WheelView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

public class AllUtils {
    /**
     * Only slot for the progress dialog. Each showDialog call overwrites it, so dismissDialog
     * closes only the one shown most recently.
     */
    private static ProgressDialog dialog;
    /**
     * Written by the download thread in setUpdataDialog and read back inside the runOnUiThread
     * block that follows. A single slot serves every update prompt.
     */
    private static File file;
    /**
     * Set when the cascading dialog fills its wheels and by the province wheel listeners, read by
     * the city wheel listeners, and cleared on confirm.
     */
    private static List<SubArea> m_city;
    /**
     * Selected spec label. Index 0 is used for the first option and index 1 for the second, and
     * each click empties the other one, so guiGe[0]+guiGe[1] gives the chosen label. For example
     * "" + "1L" gives "1L".
     */
    private static String []guiGe = new String[2];
    /**
     * Last quantity set by the plus or minus buttons in showSizeChange. Because it is static, it
     * keeps its value after the dialog closes and is not reset when a new dialog opens.
     */
    private static int count_size =1;
    /**
     * Asks whether to keep the unfinished post. The dismiss button closes the dialog and finishes
     * the activity without saving. The commit button drops the last entry of datas, serializes the
     * rest with key as the title, stores that JSON under the same key through DraftUtil, and
     * finishes the activity. For example, three entries leave two in the saved draft.
     */
    public static void draftBoxDialog(final BaseActivity context,
                                      final String key, final List<InvitationUploadData> datas) {
        // The color_dialog style is applied here. The dialog is only created at this point; show()
        // further down installs its window.
        final AlertDialog dialog = new AlertDialog.Builder(context,R.style.color_dialog).create();
        dialog.setCanceledOnTouchOutside(true);
        // The back key cannot close this prompt, while a touch outside it still can.
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog window interact with the soft keyboard
        // like an ordinary focusable window.
        window.clearFlags(
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // The layout is set after show(), so it replaces the alert's own content. The findViewById
        // calls below search this exit_app layout.
        window.setContentView(R.layout.exit_app);
        ((TextView) window.findViewById(R.id.content)).setText("需要保存到草稿箱以便下次继续编辑么?");
        window.findViewById(R.id.dismiss).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        context.finish();
                    }
                });

        window.findViewById(R.id.commit).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // This removes an entry from the caller's own list, which changes it for
                        // any other code that holds the list. An empty list throws
                        // IndexOutOfBoundsException here, because size()-1 is -1.
                        datas.remove(datas.size()-1);
                        String json = getUploadJson(key,datas);
                        DraftUtil.saveKey(key,json);
                        context.finish();
                    }
                });
    }

    /**
     * Wraps the entries in an InvitationUploadRoot that carries the current global token and the
     * given title. Post id, template and type are all fixed at "0". Gson then serializes the root
     * using its default field-name mapping.
     */
    public static String getUploadJson(String title,List<InvitationUploadData> dataS){
        InvitationUploadRoot root = new InvitationUploadRoot();
        root.setToken(TApplication.token);
        root.setTitle(title);
        root.setPost_id("0");
        root.setTemplate("0");
        root.setType("0");
        root.setData(dataS);
        Gson gson = new Gson();
        return gson.toJson(root);
    }

    /**
     * Shown when leaving without a title. The dismiss button finishes the activity, and the draft
     * is not saved. The commit button only closes the prompt, so the user stays on the screen to
     * add a title and can then press back again to reach draftBoxDialog.
     */
    public static void draftBoxExitDialog(final BaseActivity context) {
        final AlertDialog dialog = new AlertDialog.Builder(context,R.style.color_dialog).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        window.clearFlags(
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setContentView(R.layout.exit_app);
        ((TextView) window.findViewById(R.id.content)).setText("添加标题后,再按返回键可以添加到草稿箱哦。");
        window.findViewById(R.id.dismiss).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        context.finish();
                    }
                });

        window.findViewById(R.id.commit).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * A new set is returned on each call. A fade from 0 to 1 alpha and a scale from 60% to 100%
     * around the view's centre both run over the same 150 ms, because they share one AnimationSet.
     * Callers attach the set with setAnimation, so it plays when the view is next drawn.
     */
    public static AnimationSet getInAnimation(Context ctx) {
        AnimationSet in = new AnimationSet(ctx, null);
        AlphaAnimation alpha = new AlphaAnimation(0.f, 1.f);
        alpha.setDuration(150);
        ScaleAnimation scale = new ScaleAnimation(0.6f, 1f, 0.6f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        scale.setDuration(150);
        in.addAnimation(alpha);
        in.addAnimation(scale);
        return in;
    }

    /**
     * Update prompt. The dismiss button records the refusal in SPCache and closes the prompt. The
     * commit button shows a progress dialog that the user cannot cancel, downloads filePath on a
     * new thread, then returns to the UI thread to close the progress dialog and pass the file to
     * openFile.
     */
    public static void setUpdataDialog(final BaseActivity context, final String filePath) {
        final AlertDialog dialog = new AlertDialog.Builder(context,R.style.color_dialog).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(false);
        dialog.show();
        // Unlike draftBoxDialog, the layout is set on the dialog directly; the lookups below
        // search that content.
        dialog.setContentView(R.layout.exit_app);
        ((TextView) dialog.findViewById(R.id.content)).setText("您的App有新的版本,请升级后再使用");
        dialog.findViewById(R.id.content_top).setAnimation(
                getInAnimation(context));
        dialog.findViewById(R.id.dismiss).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Records the refusal under the key "user_sel_update" before closing.
                        SPCache.putBoolean("user_sel_update", true);
                        dialog.dismiss();
                    }
                });

        dialog.findViewById(R.id.commit).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        final ProgressDialog progressDialog = new ProgressDialog(
                                context);
                        progressDialog.setMessage("正在下载");
                        progressDialog.setCancelable(false);
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.show();
                        // The network transfer runs off the main thread. The progress dialog and
                        // the install intent must be handled on the UI thread, so that work is
                        // posted back with runOnUiThread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                file = downLoadFile(filePath);
                                context.runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        progressDialog.dismiss();
                                        // openFile returns silently when the archive fails the
                                        // signature check. In that case the user only sees the
                                        // progress dialog close.
                                        openFile(file,context);
                                    }
                                });

                            }
                        }).start();
                    }
                });
    }

    /**
     * Input dialog: it shows the tip text, focuses the EditText and asks for the soft keyboard.
     * The dismiss button closes the dialog. The commit button shows a reminder toast and leaves
     * the dialog open.
     */
    public static void setInputAccuntDialog(final BaseActivity context,String text) {
        final AlertDialog dialog = new AlertDialog.Builder(context,R.style.color_dialog).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.input_accunt_dialog,null);
        // The view is given to the dialog before show(). The window content is then set again from
        // the same layout after show(), and the lookups below search that window content.
        dialog.setView(view);
        dialog.show();
        Window window=dialog.getWindow();
        window.setContentView(R.layout.input_accunt_dialog);
        dialog.findViewById(R.id.content_top).setAnimation(
                getInAnimation(context));
        ((TextView) dialog.findViewById(R.id.tip)).setText(text);
        EditText content = (EditText)dialog.findViewById(R.id.content);
        // The keyboard is requested only after show(). Before that, the EditText has no window to
        // receive focus.
        showKeyboard(content);
        dialog.findViewById(R.id.dismiss).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        dialog.findViewById(R.id.commit).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        context.showToast("青草地不会对您输入的视频网址进行审查,为了您能顺利观看自己上传的视频," +
                                "请确认输入的链接无误。");
                    }
                });
    }

    /**
     * Does nothing for null. The view is made focusable in both normal and touch mode so that
     * requestFocus can succeed, then the input method manager is asked to show the keyboard with
     * no flags.
     */
    public static void showKeyboard(EditText editText) {
        if (null != editText) {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) editText
                    .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(editText, 0);
        }
    }

    /**
     * Always writes to the single path nq.apk on the external storage (the device's /sdcard). The
     * same File is returned even when the URL is malformed or the transfer fails, so the caller
     * must judge the contents itself.
     */
    public static File downLoadFile(String httpUrl) {
        File tmpFile = Environment.getExternalStorageDirectory();
        // mkdir creates only this one directory level when the storage root is missing.
        if (!tmpFile.exists()) {
            tmpFile.mkdir();
        }
        // FileOutputStream truncates an existing nq.apk, so each download replaces the previous
        // one.
        final File file = new File(tmpFile, "nq.apk");
        URL myURL = null;
        try {
            myURL = new URL(httpUrl);
            try {
                HttpURLConnection conn = (HttpURLConnection) myURL
                        .openConnection();
                // getInputStream opens the connection itself, so the later connect() call has no
                // further effect. For HTTP status 400 and above, getInputStream throws
                // IOException, which the inner catch handles.
                InputStream is = conn.getInputStream();
                FileOutputStream fos = new FileOutputStream(file);
                // The body is copied in 256-byte chunks.
                byte[] buf = new byte[256];
                conn.connect();
                // count is never changed, so the loop condition stays true. The copy ends only
                // when read returns -1 at the end of the stream, or when the stream is null.
                double count = 0;
                if (conn.getResponseCode() >= 400) {
                } else {
                    while (count <= 100) {
                        if (is != null) {
                            int numRead = is.read(buf);
                            if (numRead <= 0) {
                                break;
                            } else {
                                fos.write(buf, 0, numRead);
                            }
                        } else {
                            break;
                        }
                    }
                }
                conn.disconnect();
                fos.close();
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Returns false when the archive cannot be parsed or carries no signatures. Otherwise it
     * returns true only if the archive's package name equals this app's and both signature arrays
     * are equal element by element in the same order. For example, an archive with the same
     * package name but a different signing key gives false.
     */
    private static boolean isSignedLikeApp(File f, Context ctx) {
        PackageManager pm = ctx.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(f.getAbsolutePath(),
                PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(ctx.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            return ctx.getPackageName().equals(archive.packageName)
                    && Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static void openFile(File f,BaseActivity activity) {
        if (f == null || !isSignedLikeApp(f, activity)) {
            return;
        }
        Intent i = new Intent();
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setAction(android.content.Intent.ACTION_VIEW);
        i.setDataAndType(Uri.fromFile(f),
                "application/vnd.android.package-archive");
        activity.startActivity(i);
    }

    /**
     * Each call creates a new progress dialog and stores it in the shared field. A touch outside
     * does not close it, but the back key still can, because cancelable is left at its default.
     */
    public static void showDialog(final BaseActivity activity) {
        dialog = new ProgressDialog(activity,R.style.color_dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.setContentView(R.layout.progress_dialog);
    }

    /**
     * Does nothing when showDialog was never called. After a dismiss, the field still holds the
     * old dialog.
     */
    public static void dismissDialog() {
        if(dialog!=null){
            dialog.dismiss();
        }
    }

    /**
     * Exit prompt. The dismiss button only closes the prompt. The commit button broadcasts an
     * intent with the exit action and then finishes this activity.
     */
    public static void showExitDialog(final BaseActivity activity) {
        final AlertDialog dialog = new AlertDialog.Builder(activity,R.style.color_dialog).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(false);
        dialog.show();
        dialog.setContentView(R.layout.exit_app);
        dialog.findViewById(R.id.content_top).setAnimation(
                getInAnimation(activity));
        dialog.findViewById(R.id.dismiss).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

        dialog.findViewById(R.id.commit).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent("com.mb.mmdepartment.broadcast.exit");
                        activity.sendBroadcast(intent);
                        activity.finish();
                    }
                });
    }
    /**
     * Notice dialog whose know_it button is its only control, apart from a touch outside.
     */
    public static void showBillDialog(final BaseActivity activity) {
        final AlertDialog dialog = new AlertDialog.Builder(activity,R.style.color_dialog).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(false);
        dialog.show();
        dialog.setContentView(R.layout.bill_must_know_dialog);
        dialog.findViewById(R.id.know_it).
                setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Spec and quantity picker. It opens with the first spec highlighted and guiGe set to "500ml",
     * but size_change is written only after a click. Each click writes the chosen spec, then " 数量
     * ", then the count. For example, picking the second spec and then pressing plus on a count of
     * 1 gives the second label followed by " 数量 2".
     */
    public static void showSizeChange(final BaseActivity activity,
                               final TextView size_change,String url,String title,String money) {
        final Dialog dialog = new Dialog(activity,R.style.Translucent_NoTitle);
        View view = LayoutInflater.from(activity).inflate(R.layout.specifications_dialog,
                null,false);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lay = dialog.getWindow().getAttributes();
        // setParams edits the window's layout params in place before show(), so the window is
        // added with full width and the height below the status area.
        setParams(activity,lay);
        dialog.show();
        dialog.findViewById(R.id.content_top).setAnimation(
                AllUtils.getInAnimation(activity));
        dialog.findViewById(R.id.dismiss).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        ImageLoader.getInstance().displayImage(url,
                (ImageView) dialog.findViewById(R.id.commodity_pic));
        ((TextView) dialog.findViewById(R.id.commodity_title)).setText(title);
        ((TextView) dialog.findViewById(R.id.commodity_money)).setText(money);
        dialog.findViewById(R.id.first_guiGe).setBackgroundResource(R.drawable.cicle_back_commidity_size_sel);
        dialog.findViewById(R.id.second_guiGe).setBackgroundResource(R.drawable.cicle_back_commidity_size);
        // The default label is written here as a constant. A click on the first option replaces it
        // with that view's own text.
        guiGe[0]= "500ml";
        guiGe[1]= "";
        // The activated state and the background are both set, so the selection stays in step with
        // guiGe from the start.
        dialog.findViewById(R.id.first_guiGe).setActivated(true);
        dialog.findViewById(R.id.second_guiGe).setActivated(false);
        dialog.findViewById(R.id.first_guiGe).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                guiGe[0]= ((TextView)dialog.findViewById(R.id.first_guiGe)).getText().toString();
                guiGe[1]="";
                size_change.setText(guiGe[0]+" 数量 "+count_size);
                dialog.findViewById(R.id.first_guiGe).setActivated(true);
                dialog.findViewById(R.id.second_guiGe).setActivated(false);
                dialog.findViewById(R.id.first_guiGe).setBackgroundResource(R.drawable.cicle_back_commidity_size_sel);
                dialog.findViewById(R.id.second_guiGe).setBackgroundResource(R.drawable.cicle_back_commidity_size);
            }
        });
        dialog.findViewById(R.id.second_guiGe).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                guiGe[0]= "";
                guiGe[1]= ((TextView)dialog.findViewById(R.id.second_guiGe)).getText().toString();
                size_change.setText(guiGe[1]+" 数量 "+count_size);
                dialog.findViewById(R.id.first_guiGe).setActivated(false);
                dialog.findViewById(R.id.second_guiGe).setActivated(true);
                dialog.findViewById(R.id.first_guiGe).setBackgroundResource(R.drawable.cicle_back_commidity_size);
                dialog.findViewById(R.id.second_guiGe).setBackgroundResource(R.drawable.cicle_back_commidity_size_sel);
            }
        });

        dialog.findViewById(R.id.minus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the count back from the view. Integer.valueOf throws NumberFormatException
                // if that text is not a plain integer.
                int size = Integer.valueOf(((TextView)dialog.findViewById(R.id.count_size))
                        .getText().toString());//商品的个数
                // The count never drops below 1. Pressing minus at 1 leaves it at 1, though
                // count_size and the label are still rewritten.
                if(size>1){
                    size--;
                    ((TextView)dialog.findViewById(R.id.count_size)).setText(String.valueOf(size));
                }
                count_size =size;
                size_change.setText(guiGe[0]+guiGe[1]+" 数量 "+count_size);//尺寸改变
            }
        });

        dialog.findViewById(R.id.plus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // There is no upper bound on the count. For example, 3 becomes 4, and the view,
                // count_size and size_change are all updated.
                int size = Integer.valueOf(((TextView)dialog.findViewById(R.id.count_size))
                        .getText().toString())+1;//商品的个数
                ((TextView)dialog.findViewById(R.id.count_size)).setText(String.valueOf(size));
                count_size = size;
                size_change.setText(guiGe[0]+guiGe[1]+" 数量 "+count_size);
            }
        });
    }

    /**
     * Fills lay with the full screen width and a height that leaves out the top of the visible
     * frame. For example, a 1920-pixel screen with a frame top of 72 gives 1848. The activity's
     * decor view must already be laid out, or rect.top is 0 and the height becomes the full
     * screen.
     */
    public static void setParams(final BaseActivity activity,WindowManager.LayoutParams lay){
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        Rect rect = new Rect();
        View view = activity.getWindow().getDecorView();
        view.getWindowVisibleDisplayFrame(rect);
        lay.height = dm.heightPixels - rect.top;
        lay.width = dm.widthPixels;
    }

    /*当点击了地址之后显示地址管理dialog然后显示正确的地址*/
    public static void showAddressChange(final BaseActivity activity,final TextView address_change,
                                         final List<SubArea> subArea,final List<SubAreas> subAreases,
                                         final List<AreaRoot> provience){
        // This overload fills the city and district wheels once, from the lists passed in, at
        // index 0. It adds no scroll listeners, so those wheels do not follow the province wheel.
        // Confirm joins the three region names with commas, using each wheel's current index into
        // its own list.
        final Dialog dialog = new Dialog(activity,R.style.Translucent_NoTitle);
        View view = LayoutInflater.from(activity).inflate(R.layout.change_city_dialog,
                null,false);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lay = dialog.getWindow().getAttributes();
        setParams(activity,lay);
        dialog.show();
        dialog.findViewById(R.id.content_top).setAnimation(
                AllUtils.getInAnimation(activity));
        dialog.findViewById(R.id.dismiss).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        final WheelView mViewProvince = (WheelView)dialog.findViewById(R.id.id_province);
        final WheelView mViewCity = (WheelView)dialog.findViewById(R.id.id_city);
        final WheelView mViewDistrict = (WheelView)dialog.findViewById(R.id.id_district);
        TextView make_sure =(TextView)dialog.findViewById(R.id.make_sure);
        make_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               int position_r = ((mViewProvince.getCurrentItem()));
               int position_c = (mViewCity.getCurrentItem());
               int position_dis = (mViewDistrict.getCurrentItem());
               address_change.setText(provience.get(position_r).getRegion_name()+","+
                       subArea.get(position_c).getRegion_name()+","+
                       subAreases.get(position_dis).getRegion_name());
                dialog.dismiss();
            }
        });

        mViewProvince.setViewAdapter(new ArrayWheelAdapter<>(activity, provience));
        // Integer division sets the visible rows: for example, 10 districts give 5 rows, and a
        // single district gives 0.
        mViewDistrict.setVisibleItems(subAreases.size()/2);
        // updateCities fills the city wheel and, through updateAreas, the district wheel, both
        // starting at their first item.
        updateCities(activity,mViewCity,subArea,mViewDistrict,subAreases);
        updateAreas(activity,mViewDistrict,subAreases);
    }

    public static void showAddressChange(final BaseActivity activity,final TextView address_change,
                                         final List<AreaRoot> provience){
        // Cascading overload: the city and district lists come from the province model itself, and
        // the shared m_city field tracks the current province's cities. setInital seeds all three
        // wheels from province 0 and its first city. The province listeners rebuild the city
        // wheel, and the city listeners rebuild the district wheel.
        final Dialog dialog = new Dialog(activity,R.style.Translucent_NoTitle);
        View view = LayoutInflater.from(activity).inflate(R.layout.change_city_dialog,
                null,false);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lay = dialog.getWindow().getAttributes();
        setParams(activity,lay);
        dialog.show();
        dialog.findViewById(R.id.content_top).setAnimation(
                AllUtils.getInAnimation(activity));
        dialog.findViewById(R.id.dismiss).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        final WheelView mViewProvince = (WheelView)dialog.findViewById(R.id.id_province);
        final WheelView mViewCity = (WheelView)dialog.findViewById(R.id.id_city);
        final WheelView mViewDistrict = (WheelView)dialog.findViewById(R.id.id_district);
        TextView make_sure =(TextView)dialog.findViewById(R.id.make_sure);
        make_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The city list is derived again from the province wheel's current item rather
                // than taken from listener state. The district list is then taken from the chosen
                // city.
                final int p_index =  mViewProvince.getCurrentItem();
                final int c_index =  mViewCity.getCurrentItem();
                m_city = provience.get(p_index).getSubAreas();
                final List<SubAreas> m_dis = m_city.get(c_index).getSubAreas();
                address_change.setText(provience.get(p_index).getRegion_name()+","+
                        m_city.get(c_index).getRegion_name()+","+
                        m_dis.get(mViewDistrict.getCurrentItem()).getRegion_name());
                // Clears the shared list so it does not outlive the dialog.
                m_city=null;
                dialog.dismiss();
            }
        });

        mViewProvince.setViewAdapter(new ArrayWheelAdapter<>(activity, provience));
        // Twelve district rows are shown, whatever the size of the list.
        mViewDistrict.setVisibleItems(12);
        setInital(activity,provience,mViewProvince,mViewCity,mViewDistrict);

        // Both callbacks reload the cities for the province under the wheel at that moment and
        // reset the city wheel to 0. The finish callback is the one that sees the province where
        // the wheel comes to rest.
        mViewProvince.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
                final int p_index =  wheel.getCurrentItem();
                m_city = provience.get(p_index).getSubAreas();
                mViewCity.setViewAdapter(new ArrayWheelAdapter<>(activity, m_city));
                mViewCity.setCurrentItem(0);
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                final int p_index =  wheel.getCurrentItem();
                m_city = provience.get(p_index).getSubAreas();
                mViewCity.setViewAdapter(new ArrayWheelAdapter<>(activity, m_city));
                mViewCity.setCurrentItem(0);
            }
        });

        // These callbacks read m_city, so it must already have been set by setInital or by a
        // province callback. Both load the districts of the city under the wheel and reset the
        // district wheel to 0.
        mViewCity.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
                final int c_index =  wheel.getCurrentItem();
                final List<SubAreas> m_dis = m_city.get(c_index).getSubAreas();
                mViewDistrict.setViewAdapter(new ArrayWheelAdapter<>(activity, m_dis));
                mViewDistrict.setCurrentItem(0);

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                final int c_index =  wheel.getCurrentItem();
                final List<SubAreas> m_dis = m_city.get(c_index).getSubAreas();
                mViewDistrict.setViewAdapter(new ArrayWheelAdapter<>(activity, m_dis));
                mViewDistrict.setCurrentItem(0);
            }


        });

        mViewDistrict.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
                wheel.getCurrentItem();
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
            }
        });
    }

    /**
     * Fills the city and district wheels for province 0 and its first city; m_city then holds
     * province 0's cities. Both lists must be non-empty, or get(0) throws.
     */
    private static void setInital(final BaseActivity activity, final List<AreaRoot> provience,
                                  WheelView mViewProvince, final WheelView mViewCity, final WheelView mViewDistrict){
        final List<SubArea> city = provience.get(0).getSubAreas();
        // The shared list is seeded here so that the city listeners work even before the province
        // wheel is scrolled.
        m_city = city;
        final List<SubAreas> m_dis = city.get(0).getSubAreas();
        mViewCity.setViewAdapter(new  ArrayWheelAdapter<>(activity,city));
        mViewCity.setCurrentItem(0);
        mViewDistrict.setViewAdapter(new ArrayWheelAdapter<>(activity,m_dis));
        mViewDistrict.setCurrentItem(0);

    }

    /**
     * Brand card with country, title, description and logo. The description view scrolls through
     * ScrollingMovementMethod. ImageLoader loads the logo into pic_brand, and the set_up_dismiss
     * button closes the card.
     */
    public static void showBrandDetail(BaseActivity activity,String country,String title_name,
                                       String content,String logo){
        final Dialog dialog = new Dialog(activity,R.style.Translucent_NoTitle);
        View view = LayoutInflater.from(activity).inflate(R.layout.brand_information_dialog,
                null,false);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lay = dialog.getWindow().getAttributes();
        AllUtils.setParams(activity,lay);
        dialog.show();
        dialog.findViewById(R.id.content).setAnimation(AllUtils.getInAnimation(activity));
        dialog.findViewById(R.id.set_up_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView local_country = (TextView) dialog.findViewById(R.id.local_country);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        TextView show_dialog = (TextView) dialog.findViewById(R.id.show_dialog);
        show_dialog.setMovementMethod(new ScrollingMovementMethod());
        ImageView pic_brand = (ImageView) dialog.findViewById(R.id.pic_brand);
        local_country.setText(country);
        title.setText(title_name);
        show_dialog.setText(content);
        ImageLoader.getInstance().displayImage(logo, pic_brand);
    }
    /**
     * Shows a province wheel. Confirm writes only the chosen name into address_change. The return
     * value is computed right after the adapter is set, so it describes the wheel's starting item
     * and not the user's later pick. It is that province's region id, a comma, then the index; for
     * index 0 this is the first province's id followed by ",0".
     */
    public static String changeProvince(BaseActivity activity, final TextView address_change,
                                         final List<AreaRoot> provience){
        final Dialog dialog = new Dialog(activity,R.style.Translucent_NoTitle);
        View view = LayoutInflater.from(activity).inflate(R.layout.change_province_dialog,
                null,false);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lay = dialog.getWindow().getAttributes();
        setParams(activity,lay);
        dialog.show();
        dialog.findViewById(R.id.content_top).setAnimation(
                AllUtils.getInAnimation(activity));
        dialog.findViewById(R.id.dismiss).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        final WheelView mViewProvince = (WheelView)dialog.findViewById(R.id.id_province);
        TextView make_sure =(TextView)dialog.findViewById(R.id.make_sure);
        make_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position_r = ((mViewProvince.getCurrentItem()));
                address_change.setText(provience.get(position_r).getRegion_name());
                dialog.dismiss();
            }
        });

        mViewProvince.setViewAdapter(new ArrayWheelAdapter<>(activity, provience));
        int p_index = mViewProvince.getCurrentItem();
        return provience.get(p_index).getRegion_id()+","+mViewProvince.getCurrentItem();
    }

    /**
     * Same pattern as changeProvince, but for cities with the change_province_city_dialog layout.
     * The returned "id,index" also describes the starting item. Confirm writes only the city name.
     */
    public static String changeCity(BaseActivity activity,final TextView address_change,
                                      final List<SubArea> subArea){
        final Dialog dialog = new Dialog(activity,R.style.Translucent_NoTitle);
        View view = LayoutInflater.from(activity).inflate(R.layout.change_province_city_dialog,
                null,false);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lay = dialog.getWindow().getAttributes();
        setParams(activity,lay);
        dialog.show();
        dialog.findViewById(R.id.content_top).setAnimation(
                AllUtils.getInAnimation(activity));
        dialog.findViewById(R.id.dismiss).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        final WheelView mViewCity = (WheelView)dialog.findViewById(R.id.id_city);
        TextView make_sure =(TextView)dialog.findViewById(R.id.make_sure);
        make_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position_r = ((mViewCity.getCurrentItem()));
                address_change.setText(subArea.get(position_r).getRegion_name());
                dialog.dismiss();
            }
        });

        mViewCity.setViewAdapter(new ArrayWheelAdapter<>(activity, subArea));
        int c_index = mViewCity.getCurrentItem();
        return subArea.get(c_index).getRegion_id()+","+mViewCity.getCurrentItem();
    }

    /**
     * Returns the region id of the wheel's starting item. The pick made in the dialog goes to
     * address_change: its name as the text, its region id as the tag.
     */
    public static String changeArea(BaseActivity activity,final TextView address_change,
                                  final List<SubAreas> subAreases){
        // The dialog stays open after this method returns. The user's pick arrives later through
        // the make_sure listener.
        final Dialog dialog = new Dialog(activity,R.style.Translucent_NoTitle);
        View view = LayoutInflater.from(activity).inflate(R.layout.change_area_dialog,
                null,false);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lay = dialog.getWindow().getAttributes();
        setParams(activity,lay);
        dialog.show();
        dialog.findViewById(R.id.content_top).setAnimation(
                AllUtils.getInAnimation(activity));
        dialog.findViewById(R.id.dismiss).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        final WheelView mViewDistrict = (WheelView)dialog.findViewById(R.id.id_district);
        TextView make_sure =(TextView)dialog.findViewById(R.id.make_sure);
        make_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position_r = ((mViewDistrict.getCurrentItem()));
                address_change.setText(subAreases.get(position_r).getRegion_name());
                // The id is stored on the view itself, because this method returns before any pick
                // is made.
                address_change.setTag(subAreases.get(position_r).getRegion_id());
                dialog.dismiss();
            }
        });

        mViewDistrict.setViewAdapter(new ArrayWheelAdapter<>(activity, subAreases));
        int position_dis = mViewDistrict.getCurrentItem();
        return subAreases.get(position_dis).getRegion_id();
    }

    /**
     * A fresh adapter replaces the old one, and the wheel is reset to the first item so the index
     * stays inside the new list.
     */
    private static void updateAreas(BaseActivity activity, WheelView mViewDistrict, List<SubAreas> subAreaes) {
        mViewDistrict.setViewAdapter(new  ArrayWheelAdapter<>(activity,subAreaes));
        mViewDistrict.setCurrentItem(0);
    }

    /**
     * Sets the cities first and then the districts, with both wheels at index 0 so they start on
     * the same pairing.
     */
    private static void updateCities(BaseActivity activity, WheelView mViewCity,
                                     List<SubArea> subArea,WheelView mViewDistrict,
                                     List<SubAreas> subAreaes) {
        mViewCity.setViewAdapter(new  ArrayWheelAdapter<>(activity,subArea));
        mViewCity.setCurrentItem(0);
        updateAreas(activity,mViewDistrict,subAreaes);
    }

    /* 获取屏幕宽度(像素)*/
    public static int getDisplayMetrics(){
        // Uses the application context's resources, so no activity is needed. The width follows
        // the current orientation, in pixels.
        DisplayMetrics dm = TApplication.getContext().getResources().getDisplayMetrics();
        return dm.widthPixels;
    }
    /* 获取屏幕高度(像素)*/
    public static int getDisplayMetricsHeight(){
        // Same source as getDisplayMetrics. The height also follows the current orientation, in
        // pixels.
        DisplayMetrics dm = TApplication.getContext().getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
