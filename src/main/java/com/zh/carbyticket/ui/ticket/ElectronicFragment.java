/*
 * A fragment that receives click events but takes no action on any of them.
 */
package com.zh.carbyticket.ui.ticket;

import android.view.View;

import androidx.fragment.app.Fragment;

public class ElectronicFragment extends Fragment implements View.OnClickListener {

    @Override
    public void onClick(View view) {
    }
}
