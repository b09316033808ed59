package com.talvoro.barcodescanner_barcodereader

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.talvoro.barcodescanner_barcodereader.ui.ScannerResultDialog

/** Shows the scan result sheet for the text and type in the launch intent's extras. */
class MainActivity : AppCompatActivity(), ScannerResultDialog.DialogDismissListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on first creation: after recreation the fragment manager restores the sheet, so
        // showing it again would stack a duplicate.
        if (savedInstanceState == null) ScannerResultDialog.newInstance(
            intent.getStringExtra("scanning_result").orEmpty(),
            intent.getStringExtra("scanning_result_type").orEmpty(),
            this
        ).show(supportFragmentManager, "scanner_result")
    }

    override fun onDismiss() = finish()
}
