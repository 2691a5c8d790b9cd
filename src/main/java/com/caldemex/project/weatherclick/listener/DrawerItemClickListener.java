/*
 * Handles taps on navigation drawer entries by branching on the item id. Two entries open web
 * pages through a view intent, and one shows a cancellable text dialog. Every branch works through
 * the tapped view's context, so the listener keeps no state between clicks.
 */
package com.caldemex.project.weatherclick.listener;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.caldemex.project.weatherclick.R;

public class DrawerItemClickListener implements AdapterView.OnItemClickListener, View.OnClickListener {
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The adapter's item ids must equal these R.id values for a branch to run. An id that
        // matches none of the three cases leaves the switch and nothing happens.
        switch ((int) id) {
            case R.id.nav_rating:
                // ACTION_VIEW with an https URI lets the system pick any installed app that
                // handles the link, such as a browser.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.caldemex.project.weatherclick"));
                // The activity is started from the tapped view's context, so the listener needs no
                // reference of its own.
                view.getContext().startActivity(intent);
                break;
            case R.id.nav_more_apps:
                Intent moreAppsIntent = new Intent(Intent.ACTION_VIEW);
                moreAppsIntent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=SAMPLESTUDIO"));
                view.getContext().startActivity(moreAppsIntent);

                break;
            case R.id.nav_disclaimer:
                // The dialog is bound to the tapped view's context, so it appears over whatever
                // screen holds the list.
                AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                builder.setMessage("\nLegal Disclaimer:\n\n[samplestudio] respectfully states that all contents,files,images found here are believed to be in the \"PUBLIC DOMAIN\". All of the contents are displayed are of unknown origin and represents only to respective owners with their full rights and authority. samplestudio does not intend to infringe or claim any legitimate intellectual right, artistic rights or copyright or  responsible for violating any ownership of any content which are owned by others. If you are the rightful owner of any of the contents/entities posted here, and you do not want it to be displayed or if you require a suitable credit, then you are kindly requested to contact at samplestudio following address with necessary documents and information. We will immediately do whatever is needed either for the image to be removed or provide credit where it is due. \n We have also used some free libraries at our app and we are very much thankful to those developer to make our app development easy and less pain. :)\n\n[samplestudio] mail address: contact@samplestudio.example \n\nSpecial Thanks: \n Jordan Sample");
                // Because the dialog is cancelable, the back key or a touch outside also dismisses
                // it, not only the Ok button.
                builder.setCancelable(true);

                builder.setPositiveButton(
                        "Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The only button cancels the dialog, and no other action follows.
                                dialog.cancel();
                            }
                        });

                AlertDialog alert = builder.create();
                alert.show();
                break;
        }
    }

    @Override
    public void onClick(View view) {

    }
}
