/*
 * Screen where the user types a bug report and sends it through an email app they pick. Pressing
 * buttonSendMails builds an ACTION_SEND intent whose body joins the device details from
 * myBodyText, a separator holding the app name and the version from getVersionID, and the typed
 * text. If no app can handle the intent, a toast and an error log take the place of the send.
 */
package com.sysalio.lib.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.sysalio.lib.R;
import com.sysalio.lib.helpers.Logs;

public class SendMailActivity extends BasicActionBarActivity
{
    private EditText editTextSendMAil;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_mail);

        // Kept as a field because sendMail reads its text when the button is pressed.
        editTextSendMAil = (EditText) findViewById(R.id.editTextSendMAil);

        actionBar(getString(R.string.send_mail), true);

        hideToolBar();
    }

    @Override
    public void initVariables()
    {
    }

    @Override
    public void clickListener()
    {
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();

        // Clicks on any other view are ignored.
        if (R.id.buttonSendMails == id)
        {
            sendMail();
        }
    }

    private void sendMail()
    {
        Intent i = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type limits the chooser to apps that handle email messages.
        i.setType("message/rfc822");
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{"bugs@games.example"});
        i.putExtra(Intent.EXTRA_SUBJECT, "Game bugs");
        // Body layout: the device lines, several blank lines, a line of the form "---- <app name>
        // <version> ----", more blank lines, then the user's text.
        i.putExtra(Intent.EXTRA_TEXT, myBodyText() + "\n\n\n\n\n---- "
                + getString(R.string.app_name) + " " + getVersionID() + " ----\n\n\n"
                + editTextSendMAil.getText().toString());

        try
        {
            // A chooser is shown on every send instead of going to a default app.
            startActivity(Intent.createChooser(i, "Send mail..."));
        } catch (ActivityNotFoundException ex)
        {
            Toast.makeText(SendMailActivity.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
            Logs.error("There are no email clients installed.", ex);
        }
    }

    private String myBodyText()
    {
        // The version comes first, followed by an empty line, then one line each for the Android
        // release and the build's model, product, device and manufacturer.
        String VERSION = getVersionID();
        String ANDROID = Build.VERSION.RELEASE;
        String DEVICE = Build.DEVICE;
        String MANUFACTURER = Build.MANUFACTURER;
        String MODEL = Build.MODEL;
        String PRODUCT = Build.PRODUCT;
        String newLine = "\n";
        String bodyText = new String();

        bodyText += "VERSION: " + VERSION + newLine + newLine;
        bodyText += "ANDROID: " + ANDROID + newLine;
        bodyText += "MODEL: " + MODEL + newLine;
        bodyText += "PRODUCT: " + PRODUCT + newLine;
        bodyText += "DEVICE: " + DEVICE + newLine;
        bodyText += "MANUFACTURER: " + MANUFACTURER + newLine;

        return bodyText;
    }

    private String getVersionID()
    {
        PackageInfo pi = null;
        try
        {
            // Reads the versionName of this app's own package; if the lookup fails, the error is
            // only logged.
            pi = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e)
        {
            Logs.error("body text", e);
        }

        return pi.versionName;
    }
}
