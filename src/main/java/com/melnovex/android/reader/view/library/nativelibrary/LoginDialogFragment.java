/*
 * Dialog fragment that reads two text fields as Credentials and passes them to the injected
 * UserAccountService for a manual login. onCreateDialog inflates the layout and, when a resource
 * allows it, wires a reset-password link that opens a web view activity. It attaches the login and
 * cancel listeners only once the dialog is shown. The AlertDialog is kept in a field so that the
 * login callback can dismiss it.
 */
package com.melnovex.android.reader.view.library.nativelibrary;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.melnovex.android.reader.R;
import com.melnovex.android.reader.module.BaseDialogFragment;
import com.melnovex.android.reader.useraccount.useraccount.Credentials;
import com.melnovex.android.reader.useraccount.useraccount.UserAccountService;
import com.melnovex.android.reader.useraccount.useraccount.UserSession;
import com.melnovex.android.reader.view.webview.ExternalPageWebViewActivity;
import com.squareup.otto.Bus;

import javax.inject.Inject;

/**
 * A simple dialog for logging in through the
 * {@link com.melnovex.android.reader.useraccount.useraccount.UserAccountService}.  Retains its instance
 * to survive configuration changes.
 */
public class LoginDialogFragment extends BaseDialogFragment {

    private static final String TAG = LoginDialogFragment.class.getName();

    @Inject
    Bus bus;

    @Inject
    UserAccountService userAccountService;

    private AlertDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment object and its injected fields survive configuration changes;
        // onCreateDialog still runs again and replaces the dialog field.
        setRetainInstance(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        final View loginDialog =  getActivity().getLayoutInflater().inflate(
                R.layout.login_dialog_view, null);

        View passwordResetView = loginDialog.findViewById(R.id.resetPasswordView);
        // A boolean resource decides whether the reset link appears; when it is false the view is
        // GONE, so it takes no layout space and gets no listener.
        if (! getResources().getBoolean(R.bool.login_dialog_has_reset_password)){
            // Some apps might not have a password reset feature
            passwordResetView.setVisibility(View.GONE);
        } else {
            passwordResetView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    launchResetPasswordLink();
                }
            });
        }

        builder.setView(loginDialog);

        dialog = builder.create();

        // The login and cancel buttons are views inside the custom layout, not AlertDialog
        // buttons, so clicking them does not close the dialog by itself.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // Initialize any listeners
                loginDialog.findViewById(R.id.loginButton).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loginPressed();
                    }
                });
                loginDialog.findViewById(R.id.cancelLoginButton).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cancelPressed();
                    }
                });
            }
        });

        return dialog;
    }

    private void launchResetPasswordLink() {
        String resetLink = getResources().getString(R.string.login_dialog_reset_password_link);
        Intent intent = new Intent(getActivity(), ExternalPageWebViewActivity.class);
        // The link is passed under the extra key "URL_KEY", which the web view activity has to
        // read under the same name.
        intent.putExtra("URL_KEY", resetLink);
        startActivity(intent);
    }

    /**
     * Attempt to login into the user account services.  If successful the dialog is dismissed,
     * otherwise an error message is shown.
     */
    private void loginPressed(){
        // The fields are found through getDialog(), and the top field becomes the first
        // Credentials argument and the bottom field the second.
        EditText firstEditText = ((EditText)getDialog().findViewById(R.id.topEditField));
        EditText secondEditText = ((EditText)getDialog().findViewById(R.id.bottomEditField));
        String firstString = firstEditText.getText().toString();
        String secondString = secondEditText.getText().toString();

        Credentials credentials = new Credentials(firstString, secondString);

        final View loginProgressBar = getDialog().findViewById(R.id.loginActivityBar);
        // The progress bar is shown before the call and hidden again only on failure; on success
        // the dialog closes instead.
        loginProgressBar.setVisibility(View.VISIBLE);

        userAccountService.attemptUserManualLogin(new UserAccountService.UserLoginServiceListener() {
            @Override
            public void loginCompleted(UserSession userSession) {
                // Exit dialog after successful login
                dialog.dismiss();
            }

            @Override
            public void loginFailed() {
                loginProgressBar.setVisibility(View.INVISIBLE);
                // The null check covers a failure that is reported after the fragment's dialog is
                // already gone.
                if (getDialog() != null) {
                    getDialog().findViewById(R.id.loginErrorMessage).setVisibility(View.VISIBLE);
                }
            }
        }, credentials);
    }

    private void cancelPressed(){
        // Both the dialog and the fragment are dismissed, so the fragment is removed as well as
        // its window closed.
        getDialog().dismiss();
        dismiss();
    }
}
