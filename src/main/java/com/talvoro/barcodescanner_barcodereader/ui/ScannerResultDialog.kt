/*
 * Shows a scanned result in a bottom sheet, with actions to copy it, share it, and, for some
 * result types, act on it. The result and its type travel as fragment arguments that newInstance
 * stores under two string keys, and onViewCreated reads them back. The view binding is created in
 * onCreateView, so every use of it comes after that call. When the sheet closes, it notifies the
 * listener passed to the constructor, or else the hosting activity if it implements
 * DialogDismissListener.
 */
package com.talvoro.barcodescanner_barcodereader.ui

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.talvoro.barcodescanner_barcodereader.R
import com.talvoro.barcodescanner_barcodereader.databinding.FragmentScannerResultDialogListDialogBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ScannerResultDialog(private val listener: DialogDismissListener? = null) : BottomSheetDialogFragment() {


    /**
     * Callback run after the sheet has been dismissed, whether by a button or by the user.
     */
    interface DialogDismissListener {
        fun onDismiss()
    }

    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentScannerResultDialogListDialogBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment framework attaches the returned root view
        // itself.
        binding = FragmentScannerResultDialogListDialogBinding.inflate(
            inflater, container, false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // These keys must match the ones written in newInstance. Missing arguments or a missing
        // key give null, which setText shows as empty text.
        val result = arguments?.getString("scanning_result")
        val resultType = arguments?.getString("scanning_result_type")

        binding.edtResult.setText(result)


        // If getSystemService returns null, the clip is skipped, but the toast still shows and the
        // sheet still closes. dismissAllowingStateLoss closes the sheet even after the fragment
        // state has been saved.
        binding.btnCopy.setOnClickListener {
            val clipboard =
                ContextCompat.getSystemService(requireContext(), ClipboardManager::class.java)
            val clip = ClipData.newPlainText("label", result)
            clipboard?.setPrimaryClip(clip)
            Toast.makeText(requireContext(), "Copied to clipboard", Toast.LENGTH_SHORT).show()
            dismissAllowingStateLoss()
        }

        // The chooser lets the user pick the target app, and the sheet stays open afterwards.
        binding.btnShare.setOnClickListener {
            val sendIntent: Intent = Intent().apply {
                action = Intent.ACTION_SEND
                type = "text/plain"
                putExtra(Intent.EXTRA_TEXT, result)
            }
            startActivity(Intent.createChooser(sendIntent, "Send With.."))

        }

        // A type that matches no branch, including null, leaves btnType exactly as the layout
        // defines it.
        when (resultType) {
            "BARCODE" -> binding.btnType.visibility = View.GONE

            "TEXT" -> binding.btnType.visibility = View.GONE

            "TEL" -> {

                binding.btnType.visibility = View.GONE
                binding.btnType.text = "Call"
                binding.btnType.setIconResource(R.drawable.ic_tel)
                binding.btnType.setOnClickListener {

                }
            }

            "MAIL" -> {

                binding.btnType.visibility = View.GONE
                binding.btnType.text = "Send"
                binding.btnType.setIconResource(R.drawable.ic_mail)
                binding.btnType.setOnClickListener {

                }
            }
            "GEO" -> {

                binding.btnType.visibility = View.GONE
                binding.btnType.text = "Locate"
                binding.btnType.setIconResource(R.drawable.ic_location)
                binding.btnType.setOnClickListener {

                }
            }
            "VCARD" -> {
                binding.btnType.visibility = View.GONE
                binding.btnType.text = "ADD"
                binding.btnType.setIconResource(R.drawable.ic_contact)
                binding.btnType.setOnClickListener {

                }
            }

            "URL" -> {
                // This branch does not change visibility, so the button keeps the layout's
                // setting. If no installed app handles ACTION_VIEW for the parsed Uri, the
                // exception is caught and the user sees a toast instead of a crash.
                binding.btnType.text = "Go"
                binding.btnType.setIconResource(R.drawable.ic_url)
                binding.btnType.setOnClickListener {
                    try {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(result)))
                    } catch (e: ActivityNotFoundException) {
                        Toast.makeText(requireContext(), "No app can open this link", Toast.LENGTH_SHORT).show()
                    }
                }
            }

            "WIFI" -> {
                binding.btnType.visibility = View.GONE
                binding.btnType.text = "Connect"
                binding.btnType.setIconResource(R.drawable.ic_wifi)
                binding.btnType.setOnClickListener {

                }
            }
        }
    }

    /**
     * The constructor listener takes precedence over the activity. If neither is available,
     * nothing is notified.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        (listener ?: activity as? DialogDismissListener)?.onDismiss()
    }

    companion object {

        /**
         * The arguments are placed in a Bundle so that onViewCreated can read them under the same
         * keys.
         */
        fun newInstance(
            scanningResult: String,
            scanningResultType: String,
            listener: DialogDismissListener
        ): ScannerResultDialog {
            val fragment = ScannerResultDialog(listener)
            val args = Bundle()
            args.putString("scanning_result", scanningResult)
            args.putString("scanning_result_type", scanningResultType)
            fragment.arguments = args
            return fragment
        }
    }

}
