package com.garmebex.in.mobile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.garmebex.in.common.CustomDialogForLoader;
import com.garmebex.in.common.DBAsyncTask;
import com.garmebex.in.common.LoadingDialog;
import com.garmebex.in.common.NetAsyncTask;

/**
 * Base of the app's screens: the shared wait dialogs (a progress dialog, the app's loader with its
 * error state, a loading dialog) and the toolbar set up as the action bar with an up button that
 * goes back.
 */
public class BaseActivity<T> extends AppCompatActivity {

    /**
     * Screens may also create and show their own dialog in this field.
     */
    protected ProgressDialog progressDialog;
    protected ProgressDialog waitDialog;
    protected CustomDialogForLoader loaderDialog;
    protected LoadingDialog loadingDialog;

    /**
     * Shows an indeterminate "please wait" dialog that Back cancels; a touch outside does not.
     */
    public void showProgressDialog(Context context) {
        dismissProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.wait_progress));
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Shows the app's loader; the screen may have created it in loaderDialog already.
     */
    public void showCustomLoader(Context context) {
        if (loaderDialog == null) {
            loaderDialog = new CustomDialogForLoader(context);
        }
        if (!loaderDialog.isShowing()) {
            loaderDialog.show();
        }
    }

    /**
     * Turns the loader into its error state, which the user can close.
     */
    public void showErrorCustomLoader(Context context) {
        showCustomLoader(context);
        loaderDialog.showError();
    }

    public void dismissCustomLoader() {
        if (loaderDialog != null && loaderDialog.isShowing()) {
            loaderDialog.dismiss();
        }
    }

    public void showLoadingDialog(Context context) {
        hideLoadingDialog();
        loadingDialog = new LoadingDialog(context);
        loadingDialog.show();
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Makes the layout's R.id.toolbar the action bar with this title and an up button.
     */
    public void setToolbarTitle(String title) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar == null) {
            return;
        }
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void setToolbarTitle(String title, String subtitle) {
        setToolbarTitle(title);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setSubtitle(subtitle);
        }
    }

    /**
     * Screens call this right after showing their wait dialog: cancelling the dialog (Back) cancels the
     * tasks it waits for and, when a screen is given, closes that screen.
     */
    public void finishActivity(final Context context, ProgressDialog dialog, final NetAsyncTask<?> netTask,
                               final DBAsyncTask dbTask, final AsyncTask asyncTask) {
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface cancelled) {
                if (netTask != null) {
                    netTask.cancel(true);
                }
                if (dbTask != null) {
                    dbTask.cancel(true);
                }
                if (asyncTask != null) {
                    asyncTask.cancel(true);
                }
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
    }
}
