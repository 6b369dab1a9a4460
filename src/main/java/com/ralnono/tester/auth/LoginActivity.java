/*
 * Presents a login screen for choosing a server (dev, test or prod) and entering credentials,
 * signs in through the SDK singleton's login call and, on success, hands over to MainActivity.
 * onCreate wires the views, prefills them from the "session_preferences" store via
 * restoreSavedCredentials, then either jumps straight to MainActivity, shows the form, or logs in
 * at once with the restored values. Both buttons route through clickListener, and the asynchronous
 * result arrives in authListener, which reads the email, password and serverType fields set just
 * before each call. A successful login fills the static SessionStore.currentUser and
 * SessionStore.sites and may persist credentials for the next launch, while on Android M and later
 * a refused permission finishes the activity.
 */
package com.ralnono.tester.auth;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.ralnono.lbs.Ralnono;
import com.ralnono.lbs.common.CommonConstants;
import com.ralnono.lbs.common.ISError;
import com.ralnono.lbs.common.auth.IAuthListener;
import com.ralnono.lbs.common.auth.entities.ISUser;
import com.ralnono.lbs.common.auth.entities.ISUserSite;
import com.ralnono.lbs.common.init.ISEServerType;
import com.ralnono.lbs.common.utils.ISConnectivityStatus;
import com.ralnono.lbs.location.ISLocationConstants;
import com.ralnono.tester.MainActivity;
import com.ralnono.tester.R;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends AppCompatActivity {

    /**
     * Intent extra read in onCreate, defaulting to true when absent. With a user already in
     * SessionStore and no permissions to request, true sends the user straight to MainActivity,
     * while false always shows the form.
     */
    public static String EXTRA_FORCE_LOGIN = "force_login";

    // UI references.
    private RadioGroup serverGroup;
    private EditText emailField;
    private EditText passwordField;
    private CheckBox saveCredentials;
    private View loginForm;
    private View loginStatus;
    private FloatingActionButton signInButton;
    private Button demoButton;


    /**
     * Credentials and server of the login in flight. authListener reads them when the result
     * arrives, so every path must set them before calling login.
     */
    private String email;
    private String password;
    private ISEServerType serverType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Registers Crashlytics with Fabric before any view setup, so it is active for the rest of
        // onCreate.
        Fabric.with(this, new Crashlytics());

        setContentView(R.layout.activity_login);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Action bar setup
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(R.drawable.ic_launcher);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Activate debug mode example
        CommonConstants.DEBUG = true;
        ISLocationConstants.DEBUG_MODE = true;
        // Overwrites the SDK's global service paths before any login call can use them. The
        // ${siteId}, ${appVers} and ${lang} tokens are kept literal here.
        CommonConstants.START_BASE_SERVICE = "/rest/api/${siteId}/${appVers}/init/asloctester/pck/${lang}";
        ISLocationConstants.INIT_LBS_SERVICE = "/rest/api/${siteId}/${appVers}/init/asloctester/model/${lang}";
        ISLocationConstants.REQUEST_ITI_SERVICE = "/rest/api/${siteId}/${appVers}/iti/road/asloctester/${lang}";

        // Retrieve the force login value of the intent
        boolean forceLoginScreen = getIntent().getBooleanExtra(EXTRA_FORCE_LOGIN, true);

        // Set up the login form.
        serverGroup = (RadioGroup) findViewById(R.id.server_group);

        emailField = (EditText) findViewById(R.id.email);
        emailField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) { // Complete the user name with the default domain
                    String username = emailField.getText().toString();
                    if (username.length() > 0 && !username.contains("@"))
                        username += "@company.example";
                    emailField.setText(username);
                }
            }
        });

        passwordField = (EditText) findViewById(R.id.password);
        passwordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // Submitting from the password field starts a login, either through the IME action
                // with id login or through a hardware Enter, which arrives as IME_NULL. Returning
                // true consumes the event.
                if (id == R.id.login || id == EditorInfo.IME_NULL) {
                    attemptLogin();
                    return true;
                }
                return false;
            }
        });

        saveCredentials = (CheckBox) findViewById(R.id.save_credentials);

        loginForm = findViewById(R.id.login_form);
        loginStatus = findViewById(R.id.login_status);


        signInButton = (FloatingActionButton) findViewById(R.id.sign_in_button);
        // Both buttons share clickListener, which tells them apart by view id.
        signInButton.setOnClickListener(clickListener);

        demoButton = (Button) findViewById(R.id.sign_in_demo);
        demoButton.setOnClickListener(clickListener);

        // Restore saved preferences
        restoreSavedCredentials();

        // Check permissions and session
        if (!checkPermissions() && (SessionStore.currentUser != null) && forceLoginScreen) {
            // Reached when checkPermissions found nothing to request, a user is already in
            // SessionStore and forceLoginScreen is true. checkPermissions runs first in the
            // condition and may open its dialog as a side effect.
            startActivity(new Intent(LoginActivity.this, MainActivity.class));
            finish();
        }
        else if (emailField.getText().toString().isEmpty() || passwordField.getText().toString().isEmpty() || !forceLoginScreen) {
            // Else show login form and request focus
            loginForm.setVisibility(View.VISIBLE);
            // Reached when either field is empty or forceLoginScreen is false. The keyboard is
            // forced up for the email field.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(emailField, InputMethodManager.SHOW_FORCED);
        } else {
            // Both fields were restored from preferences and forceLoginScreen is true, so the
            // saved credentials are submitted at once.
            attemptLogin();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    /**
     * Attempts to sign in with the account specified by the login form.
     */
    private void attemptLogin() {

        // Check selected server type
        switch (serverGroup.getCheckedRadioButtonId()) {
            // An unchecked group returns -1 and falls to default, which leaves serverType
            // unchanged. On a first attempt with nothing restored, it is still null.
            case R.id.server_dev:
                serverType = ISEServerType.DEV;
                break;
            case R.id.server_test:
                serverType = ISEServerType.TEST;
                break;
            case R.id.server_prod:
                serverType = ISEServerType.PROD;
                break;
            default:
                break;
        }

        // Store values at the time of the login attempt.
        email = emailField.getText().toString();
        password = passwordField.getText().toString();

        // Repeats the domain completion because a login can start without the email field ever
        // losing focus, for example from the password IME action or from the automatic login in
        // onCreate.
        if (!email.contains("@"))
            email += "@company.example";

        // Show a progress spinner
        showProgress(true);

        // Ralnono login with user credentials
        Ralnono.getInstance().login(this, serverType, email, password, false, "fr", authListener, SessionStore.getRenderMode(getApplicationContext()));
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The demo button skips the form and logs in to the TEST server with fixed demo
            // credentials. It sets the shared fields first so authListener sees them. Any other
            // clicked view, which here is the sign-in button, goes through attemptLogin.
            if (view.getId() == R.id.sign_in_demo) {
                // Proceed with auto login
                showProgress(true);
                serverType = ISEServerType.TEST;
                email = "tester@company.example";
                password = "DEMO_PASSWORD";
                Ralnono.getInstance().login(LoginActivity.this, serverType, email, password, false, "fr", authListener, SessionStore.getRenderMode(getApplicationContext()));
            } else
                attemptLogin();
        }
    };

    private IAuthListener authListener = new IAuthListener() {
        @Override
        public void onLogoutDone(boolean b, ISError isError) {
        }

        @Override
        public void onLoginDone(boolean result, ISUser iSUser, ISError error) {
            // Save the session on success unless it's the demo user
            if (result && !email.equals("tester@company.example")) {
                // The demo account is never persisted. For other accounts, the server, the email
                // and, when the checkbox is ticked, the password are written before navigating
                // away.
                saveSession(serverType.toString(), email, password, saveCredentials.isChecked());
            }

            if (result) {
                // Publishes the user globally so later screens and SessionStore.getLastSite can
                // read it.
                SessionStore.currentUser = iSUser;
                // Store user sites
                List<ISUserSite> sites = new ArrayList<>();
                // Copies the SparseArray values into a plain list in index order, which is
                // ascending site-key order. An empty SparseArray yields an empty list.
                SparseArray<ISUserSite> userSites = iSUser.getSites();
                for (int i = 0; i < userSites.size(); i++)
                    sites.add(userSites.valueAt(i));
                SessionStore.sites = sites;
                loginStatus.setVisibility(View.GONE);
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                finish();
            } else {

                // Checks connectivity at result time to choose between the login-failed message
                // and the no-internet message.
                if (ISConnectivityStatus.isConnected(LoginActivity.this))
                    Snackbar.make(signInButton, R.string.error_login_failed, Snackbar.LENGTH_LONG).show();
                else
                    Snackbar.make(signInButton, R.string.error_no_internet_access, Snackbar.LENGTH_LONG).show();

                // Brings the form back so the user can retry.
                showProgress(false);
            }
        }
    };

    /**
     * Store the user credentials to avoid recopy them each time
     */
    private void saveSession(String typeServer, String user, String password, boolean saveCredentials) {
        // Mode 0 is MODE_PRIVATE. The same "session_preferences" file is read by
        // restoreSavedCredentials and by SessionStore. The server string stored here is later
        // parsed back with valueOf.
        SharedPreferences.Editor editor = getSharedPreferences("session_preferences", 0).edit();
        editor.putString("session_server", typeServer);
        editor.putString("session_email", user);
        // When saving is off, the stored password is removed, so the next launch prefills only the
        // server and the email.
        if (saveCredentials) {
            editor.putBoolean("session_remember", true);
            editor.putString("session_pwd", password);
        } else {
            editor.putBoolean("session_remember", true);
            editor.remove("session_pwd");
        }

        // apply writes asynchronously, so the login callback is not blocked before the activity
        // finishes.
        editor.apply();
    }

    /**
     * Fill in the user credentials automatically
     */
    private void restoreSavedCredentials() {
        SharedPreferences read = getSharedPreferences("session_preferences", 0);
        String serverString = read.getString("session_server", null);
        if (serverString != null) {
            // valueOf throws IllegalArgumentException for a string that is not a constant name, so
            // the stored value must be one written by saveSession.
            ISEServerType st = ISEServerType.valueOf(serverString);
            if (st == ISEServerType.DEV)
                serverGroup.check(R.id.server_dev);
            else if (st == ISEServerType.TEST)
                serverGroup.check(R.id.server_test);
            else if (st == ISEServerType.PROD)
                serverGroup.check(R.id.server_prod);
        }
        String saveEmail = read.getString("session_email", null);
        if (saveEmail != null) {
            emailField.setText(saveEmail);
            // Once the email is known, focus moves to the password field so the user can type it
            // directly.
            passwordField.requestFocus();
        }

        String pwd;
        // pwd stays null when nothing was stored, which also keeps the checkbox unticked below.
        if ((pwd = read.getString("session_pwd", null)) != null)
            passwordField.setText(pwd);

        boolean check = read.getBoolean("session_remember", false);
        // The checkbox is ticked only when the remember flag is set and a non-empty password was
        // restored. For example, a true flag with no stored password gives false.
        check = pwd != null && !pwd.isEmpty() && check;

        saveCredentials.setChecked(check);
    }

    /**
     * Shows the progress UI and hides the login form.
     */
    private void showProgress(final boolean show) {
        // Fades the status view and the form in opposite directions over the system short
        // animation time. Each view's final visibility is set in onAnimationEnd, so the view faded
        // to alpha 0 ends up GONE.
        int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

        signInButton.setVisibility(show ? View.GONE : View.VISIBLE);
        // The status view is made visible before its fade starts, so a fade-in can be seen.
        loginStatus.setVisibility(View.VISIBLE);
        loginStatus.animate().setDuration(shortAnimTime).alpha(
                show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                loginStatus.setVisibility(show ? View.VISIBLE
                        : View.GONE);
            }
        });

        // The form is hidden immediately in both cases. It becomes VISIBLE again only at the end
        // of its animation, when show is false.
        loginForm.setVisibility(View.GONE);
        loginForm.animate().setDuration(shortAnimTime).alpha(
                show ? 0 : 1).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                loginForm.setVisibility(show ? View.GONE
                        : View.VISIBLE);
            }
        });

        // Hide keyboard
        if (show) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(loginForm.getWindowToken(), 0);
        }
    }

    /**
     * Check the permissions to scan BLE and WIFI signals, write on
     * external storage and pause scans on phone calls
     *
     * @return true if permission has to be ask, false otherwise
     */
    private boolean checkPermissions() {
        // Below Android M, permissions are granted at install time, so the method falls through
        // and returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<>();
            StringBuilder message = new StringBuilder();
            // The message grows by one explanatory line per missing permission and is shown only
            // when at least one is missing.
            message.append("The application requires the following permissions: \n ");

            if (!hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                message.append("\n - ");
                message.append("ACCESS_COARSE_LOCATION");
                message.append(" in order to scan BLE and WIFI signals\n");
            }

            if (!hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                message.append("\n - WRITE_EXTERNAL_STORAGE");
                message.append(" in order to write temporary files on the SD card \n");
            }
            if (!hasPermission(Manifest.permission.READ_PHONE_STATE)) {
                permissions.add(Manifest.permission.READ_PHONE_STATE);
                message.append("\n - READ_PHONE_STATE");
                message.append(" to pause scans on phone calls \n");
            }

            // Returning true keeps onCreate from skipping to MainActivity. The system request
            // itself happens only after the dialog is dismissed.
            if (!permissions.isEmpty()) {
                showPermissionDialog("Permission required", message.toString(), permissions.toArray(new String[permissions.size()]));
                return true; // Ask permissions
            }
        }

        return false; // No permissions needed
    }

    /**
     * Show an alert dialog requesting the permissions and then requesting the permissions
     *
     * @param title       the title of the alert dialog
     * @param msg         the message of the alert dialog
     * @param permissions the permissions to request
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void showPermissionDialog(String title, String msg, final String[] permissions) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(title);
        dialog.setMessage(msg);
        // OK needs no handler of its own, because dismissing the dialog by any means triggers the
        // dismiss listener, so the system request always follows the explanation.
        dialog.setPositiveButton(android.R.string.ok, null);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Request code 0 is the value matched in onRequestPermissionsResult.
                requestPermissions(permissions, 0);
            }
        });
        dialog.show();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 0:
                // Walks the results in order. The first refusal shows a toast, finishes the
                // activity and stops the loop, so later entries are not logged. An empty array, as
                // returned when the request is interrupted, does nothing.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        Log.d(LoginActivity.class.getSimpleName(), permissions[i] + " granted");
                    } else {
                        Toast.makeText(this, "All permissions are required", Toast.LENGTH_SHORT).show();
                        Log.w(LoginActivity.class.getSimpleName(), permissions[i] + " refused");

                        // We can't go further without permissions
                        finish();
                        break;
                    }
                }
                break;
        }
    }

    /**
     * Check if the permission has already been granted
     *
     * @param permission the permission to check
     * @return true if granted, false otherwise
     */
    private boolean hasPermission(String permission) {
        // The support-library check works on every API level, so callers need no version guard of
        // their own.
        return (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED);
    }
}
