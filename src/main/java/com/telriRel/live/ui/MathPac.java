package com.telriRel.live.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.android.vending.licensing.LicenseCheckerCallback;
import com.telriRel.live.R;
import com.zalmetia.calculator.common.ui.NavigationList;

import java.util.ArrayList;

import unnamed.AppDefaults;
import unnamed.AppSettings;
import unnamed.DataStore;
import unnamed.DialogHelper;
import unnamed.LicenseCheckCallback;
import unnamed.LicenseCheckClient;
import unnamed.LicenseFingerprint;
import unnamed.LicensePolicy;
import unnamed.MathPacBuyListener;
import unnamed.MathPacFinishListener;
import unnamed.StorageChecker;
import unnamed.StringResolver;

/**
 * This is the main activity used in the Math Pac. This consists only of a list of items that the
 * user can select to select a particular item to launch.
 */
public class MathPac extends NavigationList {

    /**
     * The Base64-encoded public key that is used to verify license responses.
     */
    private static final String licenseKeyBase64 = "BASE64_PUBLIC_KEY_PLACEHOLDER";
	
    /**
     * This is the list of available activities that will be available for the user to launch.
     */
    @Override
    protected ArrayList buildItems() {
    	// The order of these addItem calls is the order the entries appear in the list.
    	ArrayList items = new ArrayList();
    	this.addItem(items, this.getResources().getString(R.string.equations_and_graphs),
    			new Intent(this, EquationsTabbed.class));
    	this.addItem(items, this.getResources().getString(R.string.math_calculations),
    			new Intent(this, MathCalculations.class));
    	this.addItem(items, this.getResources().getString(R.string.edit_lists),
    			new Intent(this, ListEdit.class));
    	this.addItem(items, this.getResources().getString(R.string.matrix_editor),
    			new Intent(this, MatrixParameters.class));
    	this.addItem(items, this.getResources().getString(R.string.matrix_calculations),
    			new Intent(this, MatrixOperations.class));
    	this.addItem(items, this.getResources().getString(R.string.regressions),
    			new Intent(this, Regressions.class));
    	this.addItem(items, this.getResources().getString(R.string.calculator),
    			new Intent(this, Calculator.class));
        return items;
    }

    /**
     * The shared AppSettings instance serves as this list's AppDefaults.
     */
    @Override
    protected AppDefaults createStrings() {
        return AppSettings.getInstance();
    }

    /**
     * This is the title for the activity, we are using the app name as the title.
     */
    @Override
    protected CharSequence getScreenTitle() {
        return StringResolver.getText(R.string.app_name);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        StorageChecker.getInstance().register(this);
    	// The dialog only informs the user; startup continues and the data store is still loaded
    	// below.
    	if (!StorageChecker.getInstance().isStorageAvailable()) {
    		DialogHelper.showDialog(this, 
    				this.getResources().getString(R.string.no_storage_title),
    				this.getResources().getString(R.string.no_storage_message),
    				this.getResources().getString(R.string.ok),
    				null);
    	}
        
        DataStore.getInstance().load();
        
        // Set up licensing.
    	String android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // The fingerprint combines the salt, this package's name and the device's ANDROID_ID.
        licenseCallback = new LicenseCheckCallback(this, null);
        LicensePolicy licensePolicy = new LicensePolicy(this,
        		new LicenseFingerprint(salt, getPackageName(), android_id));
        // Kept in a field so that onDestroy can release it.
        licenseChecker = new LicenseCheckClient(this, licensePolicy, licenseKeyBase64);
        licenseChecker.checkAccess(licenseCallback);
    }
    
    /**
     * Creates the dialog that is shown when the license is not allowed.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
    	// The id is not checked, so every requested dialog is this one. It cannot be cancelled, so
    	// the user must choose Buy or Exit.
    	return new AlertDialog.Builder(this).setCancelable(false).setTitle(R.string.dont_allow_title)
    	.setMessage(R.string.dont_allow_body)
    	.setPositiveButton("Buy", new MathPacBuyListener(this))
    	.setNegativeButton("Exit", new MathPacFinishListener(this))
    	.create();
    }

    /*
     * Used in the licensing process.
     */

    /**
     * Salt used together with the package name and the device ID in the licensing process.
     * Replace with the application's own salt.
     */
    private static final byte[] salt = new byte[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0};

    /**
     * Identifies the dialog to display to the user when a license is not allowed for this user.
     */
    private static final int DIALOG_DONT_ALLOW = 2;
    
    /**
     * Callback handler for the licensing process.
     */
    private LicenseCheckerCallback licenseCallback;

    /**
     * The license checker object used for the licensing process.
     */
    private LicenseCheckClient licenseChecker;

    /**
     * Handle the destruction of the activity, mostly used to perform some clean up
     * in the licensing process.
     */
    @Override
    protected void onDestroy() {
    	// licenseChecker is assigned in onCreate, so it is set here whenever onCreate completed.
    	super.onDestroy();
    	licenseChecker.destroy();
    }
    
    
}
