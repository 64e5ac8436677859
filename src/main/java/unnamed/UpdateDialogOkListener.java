/*
 * On OK, only dismisses the dialog and leaves the screen behind it open.
 */
package unnamed;

import android.content.DialogInterface;

/** Closes the update dialog */
public class UpdateDialogOkListener implements DialogInterface.OnClickListener {

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
