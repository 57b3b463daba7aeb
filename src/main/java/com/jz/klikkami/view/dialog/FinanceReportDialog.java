/*
 * A dialog fragment that keeps a title and a URL in its arguments bundle. On creation it shows an
 * AlertDialog list with a single localized item, and choosing it opens the URL in WebActivity
 * under the fixed title "Laporan Keuangan". Create it through newInstance, because onCreateDialog
 * reads both values from getArguments().
 */
package com.jz.klikkami.view.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDialogFragment;

import com.jz.klikkami.R;
import com.jz.klikkami.activity.WebActivity;

public class FinanceReportDialog extends AppCompatDialogFragment {
    private static final String ARG_TITLE = "title";
    private static final String ARG_URL = "url";

    public static FinanceReportDialog newInstance(String title, String url) {
        FinanceReportDialog fragment = new FinanceReportDialog();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        String title = arguments.getString(ARG_TITLE);
        String url = arguments.getString(ARG_URL);


        CharSequence[] items = {
                getResources().getString(R.string.home_protocol_2)
        };

        AlertDialog.Builder builder =new AlertDialog.Builder(getActivity());
        // Index 0 is the only item, so every choice opens the page. A list dialog built with
        // setItems closes itself after the tap.
        builder.setTitle(title).setItems(items, (di,i)->{
            if (i == 0) {
                WebActivity.loadUrl(getContext(), "Laporan Keuangan", url);
            }
        });

        return builder.create();
    }
}
