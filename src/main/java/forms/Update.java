/*
 * Shows an update prompt as a full-width, content-height window. It lists each entry of
 * Settings.websiteVersionDesc as a dash-prefixed line and picks the Persian or English picture
 * from the stored language. The update button opens the app's store page, and continue just closes
 * the prompt.
 */
package forms;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.gheyas.game.R;

import tools.BaseActivity;
import tools.Common;
import tools.PrefManager;
import tools.Settings;

public class Update extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features cannot be requested once
		// content is set.
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.update);

		// Full width with content height makes the activity look like a dialog.
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

		// UI
		ImageView updateImage = findViewById(R.id.update_img);
		TextView updateButton = findViewById(R.id.update_btnUpdate);
		TextView continueButton = findViewById(R.id.update_btnContinue);
		TextView updateTitle = findViewById(R.id.update_text);
		TextView updateDescriptionTitle = findViewById(R.id.update_description_title);
		TextView updateDescriptionText = findViewById(R.id.update_description);


		// description of versions
		updateDescriptionText.setText("");
		// Counting the lines lets the loop skip the newline after the last entry. For the list [a,
		// b, c] this gives "- a\n- b\n- c", and an empty list leaves the text empty.
		int count = 0;
		for (String s : Settings.websiteVersionDesc) {
			updateDescriptionText.append("- " + s);
			count++;

			if (count == Settings.websiteVersionDesc.size())
				break;

			updateDescriptionText.append("\n");
		}


		// update image
		if (PrefManager.getInstance().getPersianLanguage())
		    updateImage.setImageResource(R.drawable.update);
		else
			updateImage.setImageResource(R.drawable.update_en);



		////// event onCLicked ///////

		updateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Opens the app's store listing through Common.openUrl; this activity stays open
				// behind it.
				Common.openUrl("https://cafebazaar.ir/app/com.gheyas.game/");
			}
		});


		continueButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}
}
