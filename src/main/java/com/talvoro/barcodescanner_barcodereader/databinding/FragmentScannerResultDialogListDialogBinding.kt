/*
 * Wraps the inflated result-sheet layout and looks up the text field and the copy, share and type
 * buttons once, when it is built. Callers get an instance only through inflate, which hands the
 * inflated root to the private constructor.
 */
package com.talvoro.barcodescanner_barcodereader.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.google.android.material.button.MaterialButton
import com.talvoro.barcodescanner_barcodereader.R

/**
 * Written in place of the class Android's view binding generates from
 * fragment_scanner_result_dialog_list_dialog.xml, which no tool here generates.
 */
class FragmentScannerResultDialogListDialogBinding private constructor(val root: View) {

    /**
     * The !! makes a layout lacking any of these ids throw while the binding is built, not at
     * first use.
     */
    val edtResult: EditText = root.findViewById(R.id.edtResult)!!
    val btnCopy: MaterialButton = root.findViewById(R.id.btnCopy)!!
    val btnShare: MaterialButton = root.findViewById(R.id.btnShare)!!
    val btnType: MaterialButton = root.findViewById(R.id.btnType)!!

    companion object {

        fun inflate(
            inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean
        ): FragmentScannerResultDialogListDialogBinding {
            // The layout is inflated unattached so the root is the layout itself; with a null
            // parent it stays detached even when attachToParent is true.
            val root = inflater.inflate(R.layout.fragment_scanner_result_dialog_list_dialog, parent, false)
            if (attachToParent) parent?.addView(root)
            return FragmentScannerResultDialogListDialogBinding(root)
        }
    }
}
