/*
 * Shows a signup form and posts the name, email and app label to a signup address in the
 * background. subscribe checks the email, shows a wait dialog and runs postSignup off the main
 * thread. onPostExecute then hides the dialog and shows either the thank-you part or an error
 * dialog. postSignup turns every failure into false, so the screen only ever sees accepted or not.
 */
package com.welberex.subscriber;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;

import com.welberex.mysteryisland2.free.R;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class SubscriberActivity extends Activity {

	private ProgressDialog mWaitDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welberex_subscriber_layout);
	}

	/** Back and the thank-you part's button. */
	public void close(View view) {
		finish();
	}

	public void subscribe(View view) {
		String name = ((EditText) findViewById(R.id.welberex_subscriber_NameEditText)).getText().toString().trim();
		// The email is trimmed before the check; the name is not validated and may be empty.
		String email = ((EditText) findViewById(R.id.welberex_subscriber_EmailEditText)).getText().toString().trim();
		if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
			showError(R.string.welberex_subscriber_invalid_email_text);
			return;
		}
		// The dialog is kept in a field so that onPostExecute can dismiss it; true makes the
		// progress indeterminate.
		mWaitDialog = ProgressDialog.show(this, null, getString(R.string.welberex_subscriber_wait), true);
		new AsyncTask<String, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(String... params) {
				// The params arrive in the order given to execute: name, email, then the app's
				// label.
				return postSignup(params[0], params[1], params[2]);
			}

			@Override
			protected void onPostExecute(Boolean accepted) {
				mWaitDialog.dismiss();
				if (accepted) {
					findViewById(R.id.welberex_subscriber_SubscribeLayout).setVisibility(View.GONE);
					findViewById(R.id.welberex_subscriber_ThankLayout).setVisibility(View.VISIBLE);
				} else {
					showError(R.string.welberex_subscriber_request_failed);
				}
			}
		}.execute(name, email, getApplicationInfo().loadLabel(getPackageManager()).toString());
	}

	private boolean postSignup(String name, String email, String app) {
		// The address is looked up by resource name in a fixed package rather than in
		// getPackageName, so it resolves only where that package's resources are present.
		int urlId = getResources().getIdentifier("welberex_subscriber_signup_url", "string", "com.welberex.mysteryisland2.free");
		HttpURLConnection connection = null;
		try {
			// Each value is URL-encoded before joining, so characters such as & or = in a name
			// cannot break the form fields.
			byte[] form = ("name=" + URLEncoder.encode(name, "UTF-8") + "&email=" + URLEncoder.encode(email, "UTF-8")
					+ "&app=" + URLEncoder.encode(app, "UTF-8")).getBytes("UTF-8");
			connection = (HttpURLConnection) new URL(getString(urlId)).openConnection();
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(form);
			out.close();
			// Only a 200 response counts as accepted; any other code, including other 2xx codes,
			// shows the request-failed error.
			return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
		} catch (Exception e) {
			// Any failure, such as a bad address, no network or an encoding error, is reported as
			// not accepted rather than thrown.
			return false;
		} finally {
			// The connection is null when the form encoding or the URL failed first, so it is only
			// disconnected if it was opened.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private void showError(int messageId) {
		new AlertDialog.Builder(this).setTitle(R.string.welberex_subscriber_error_title).setMessage(messageId)
				.setPositiveButton(R.string.welberex_subscriber_ok, null).show();
	}
}
