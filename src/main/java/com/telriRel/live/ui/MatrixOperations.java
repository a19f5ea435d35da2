/*
 * Fills a navigation list with one entry per matrix operation type, each opening MatrixOperation
 * with that type as an extra. Two further entries open the matrix-to-list and list-to-matrix
 * conversion screens, and the screen title and strings come from the AppSettings instance.
 */
package com.telriRel.live.ui;

import android.content.Intent;

import com.telriRel.live.R;
import com.zalmetia.calculator.common.ui.NavigationList;

import java.util.ArrayList;

import unnamed.AppDefaults;
import unnamed.AppSettings;
import unnamed.StringResolver;

@SuppressWarnings("unchecked")
public class MatrixOperations extends NavigationList {

    @Override
    protected AppDefaults createStrings() {
        return AppSettings.getInstance();
    }

    @Override
    protected ArrayList buildItems() {
        ArrayList list = new ArrayList();

        // The order of this array is the menu order, so 7 is listed before 6.
        int ops[] = {1, 2, 3, 4, 5, 7, 6, 8, 9, 10};

        Intent intent;
        for (int i = 0; i < ops.length; i++) {
            // MatrixOperation.onCreate throws when OPT_TYPE_KEY is missing, so every entry that
            // opens it must carry a type.
            intent = new Intent(this, MatrixOperation.class);
            intent.putExtra(MatrixOperation.OPT_TYPE_KEY, ops[i]);
            addItem(list, StringResolver.getOperationName(ops[i]).toString(), intent);
        }

        intent = new Intent(this, MatrixToList.class);
        addItem(list, StringResolver.getText(R.string.convert_matrix_to_list).toString(), intent);

        intent = new Intent(this, ListToMatrix.class);
        addItem(list, StringResolver.getText(R.string.convert_list_to_matrix).toString(), intent);

        return list;
    }

    @Override
    protected CharSequence getScreenTitle() {
        return StringResolver.getText(R.string.matrix_calculations);
    }
}
