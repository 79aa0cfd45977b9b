/*
 * Lets the user edit an image's title, author, source, license and primary flag. The form is
 * filled from the fragment arguments "image", "imageIndex", "imageIsPrimary", "menu_tree" and
 * "showSourceInfo". Small listener classes share the package-visible fields: the radio listeners
 * enable the author and source fields, DropdownClickListener opens the edit section, and
 * LicenseClickListener starts a picker whose result arrives in onActivityResult. collectImage
 * writes the form back into the same Image object, and both the preview and the save listener use
 * it. Because it is tagged on the license text, the chosen license MenuTree entry lasts until the
 * image is collected.
 */
package de.mirorix.detaillist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.application.AppConfig2;
import de.mirorix.bundles.Image;
import de.mirorix.bundles.MenuTree;
import de.mirorix.framework.ActivityLayout;
import de.mirorix.image.ImageHelper;
import de.mirorix.util.StringUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditImageFragment extends BaseFragment {
    private RadioChoiceGroup authorGroup;
    EditText authorEdit;
    private EditText titleEdit;
    ViewGroup editLayout;
    private Switch primarySwitch;
    int imageIndex;
    private Image image;
    MenuTree menuTree;
    private TextView licenseText;
    private Pattern licensePattern;
    EditText sourceEdit;
    private RadioChoiceGroup sourceGroup;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captures the short license name given in parentheses
        this.licensePattern = Pattern.compile("\\(([-\\w\\s]+)\\)");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ActivityLayout auth = ActivityLayout.inflate(R.layout.fragment_edit_image, inflater, container);
        // When showSourceInfo is false, the primary switch and the dropdown row are both set to
        // GONE (8), so the source fields cannot be opened.
        boolean show_source_info = getArguments().getBoolean("showSourceInfo", true);
        ImageView image_Preview = (ImageView) auth.findView(R.id.edit_image_image);
        this.titleEdit = auth.findEditText(R.id.edit_image_title_edit);
        this.primarySwitch = (Switch) auth.findView(R.id.edit_image_use_as_primary_switch);
        this.primarySwitch.setVisibility(show_source_info ? 0 : 8);
        this.authorEdit = (EditText) auth.findView(R.id.edit_image_author_edit);
        this.sourceEdit = (EditText) auth.findView(R.id.edit_image_source_edit);
        // The image argument must be present, since its title, author and source are read right
        // away.
        this.image = (Image) getArguments().getParcelable("image");
        ImageHelper.displayFullscreen(getActivity(), this.image, image_Preview);
        image_Preview.setOnClickListener(new PreviewClickListener(this));
        this.titleEdit.setText(this.image.getTitle());
        // Puts the cursor at the end of the prefilled title.
        this.titleEdit.setSelection(this.titleEdit.getText().length());
        this.primarySwitch.setChecked(getArguments().getBoolean("imageIsPrimary"));
        this.imageIndex = getArguments().getInt("imageIndex");
        this.menuTree = (MenuTree) getArguments().getParcelable("menu_tree");
        // With an empty author or source, the "unknown" radio is selected and the field is still
        // prefilled with the app's default. Switching to "known" then shows that default.
        boolean authorSet = StringUtil.isNotEmpty(this.image.getAuthor());
        boolean sourceSet = StringUtil.isNotEmpty(this.image.getSource());
        this.authorGroup = new RadioChoiceGroup(this).addButton((RadioButton) auth.findView(R.id.radio_author_known)).addButton((RadioButton) auth.findView(R.id.radio_author_unknown)).addListener(new AuthorRadioListener(this));
        RadioChoiceGroup.selectButton(this.authorGroup, authorSet ? R.id.radio_author_known : R.id.radio_author_unknown);
        this.sourceGroup = new RadioChoiceGroup(this).addButton((RadioButton) auth.findView(R.id.radio_source_known)).addButton((RadioButton) auth.findView(R.id.radio_source_unknown)).addListener(new SourceRadioListener(this));
        RadioChoiceGroup.selectButton(this.sourceGroup, sourceSet ? R.id.radio_source_known : R.id.radio_source_unknown);
        this.authorEdit.setText(authorSet ? this.image.getAuthor() : AppConfig2.getInstance().getDefaultAuthor());
        this.sourceEdit.setText(sourceSet ? this.image.getSource() : AppConfig2.getInstance().getDefaultSource());
        this.editLayout = (ViewGroup) auth.findView(R.id.edit_image_edit_layout);
        // The edit section starts collapsed, and DropdownClickListener relies on this GONE state.
        this.editLayout.setVisibility(8);
        ViewGroup dropDownLayout = (LinearLayout) auth.findView(R.id.edit_image_edit_dropdown_layout);
        dropDownLayout.setVisibility(show_source_info ? 0 : 8);
        final TextView dropDownText = (TextView) auth.findView(R.id.edit_image_edit_dropdown_textview);
        dropDownLayout.setOnClickListener(new DropdownClickListener(this, dropDownText));
        this.licenseText = (TextView) auth.findView(R.id.edit_image_license_textview);
        this.licenseText.setOnClickListener(new LicenseClickListener(this));
        // The license id is compared with each child's numeric id as a decimal string: id "3"
        // matches the child whose getId() is 3. A match sets the text and tags the entry for
        // collectImage. With no match or an empty id, the tag stays null and collectImage leaves
        // the license unchanged.
        if (StringUtil.isNotEmpty(this.image.getLicenseId())) {
            int i = 0;
            while (i < this.menuTree.getChildCount()) {
                MenuTree menuEntry = this.menuTree.getChild(i);
                if (menuEntry == null || !this.image.getLicenseId().equals(Integer.toString(menuEntry.getId()))) {
                    i++;
                } else {
                    this.licenseText.setText(menuEntry.getTitle());
                    this.licenseText.setTag(menuEntry);
                    break;
                }
            }
        }
        ((Button) auth.findView(R.id.edit_image_save_button)).setOnClickListener(new SaveImageClickListener(this));
        // The saved visibility is restored by clicking the dropdown. The section was just set to
        // GONE, so the click opens it. The default 8 keeps it closed when the key is missing.
        if (savedInstanceState != null && savedInstanceState.getInt("state_edit_layout_visibility", 8) == 0) {
            dropDownLayout.performClick();
        }
        return auth.getRoot();
    }

    /**
     * Changes and returns the same Image instance passed in the arguments, so calling it
     * repeatedly is harmless. The author or source is stored only when its "known" radio is
     * checked and the field is not empty. Otherwise it is set to "".
     */
    public Image collectImage() {
        this.image.setTitle(this.titleEdit.getText().toString());
        if (this.authorGroup.a() == R.id.radio_author_known && this.authorEdit.getText().length() > 0) {
            this.image.setAuthor(this.authorEdit.getText().toString());
        } else {
            this.image.setAuthor("");
        }
        if (this.sourceGroup.a() == R.id.radio_source_known && this.sourceEdit.getText().length() > 0) {
            this.image.setSource(this.sourceEdit.getText().toString());
        } else {
            this.image.setSource("");
        }
        MenuTree linf;
        String license;
        // A null tag means no license was matched or picked, and the image's license is then left
        // as it was.
        if (this.licenseText.getTag() != null) {
            linf = (MenuTree) this.licenseText.getTag();
            // The picker entry with id -1 clears the license.
            if (linf.getId() == -1) {
                this.image.setLicense(null, null);
            } else {
                // Stores the short name in parentheses when there is one, so a title such as
                // "Attribution (CC-BY)" gives "CC-BY". A title with no such part, or whose
                // parentheses hold other characters such as a dot, is stored whole.
                Matcher m = this.licensePattern.matcher(linf.getTitle());
                if (m.find()) {
                    license = m.group(1);
                } else {
                    license = linf.getTitle();
                }
                this.image.setLicense(Integer.toString(linf.getId()), license);
            }
        }
        return this.image;
    }

    public boolean isPrimaryChecked() {
        return this.primarySwitch.isChecked();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the section's visibility so that onCreateView can reopen it after recreation.
        outState.putInt("state_edit_layout_visibility", this.editLayout.getVisibility());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 7 is the license picker from LicenseClickListener.
        if (requestCode == 7 && resultCode == Activity.RESULT_OK && data != null) {
            MenuTree selection = (MenuTree) data.getParcelableExtra("menu_tree");
            this.licenseText.setText(selection.getTitle());
            this.licenseText.setTag(selection);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
