/*
 * Lets the user pick an icon from image files bundled in four asset folders, grouped by a row of
 * category buttons. Checking a button clears the shared icoList and refills it from that
 * category's folder, or from all four folders for the "all" button, then tells the adapter to
 * redraw. The icons show in a four-column grid, and tapping one returns the adapter's reported
 * string to the caller under "_extra" as an OK result and closes the screen.
 */
package com.melrerel.template.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.melrerel.base.BaseActivity
import com.melrerel.base.model.data.Ico
import com.melrerel.template.R
import com.melrerel.template.adapter.IcoRecyclerViewAdapter
import com.melrerel.template.databinding.ActivityIconBinding
import java.io.File
import java.io.IOException

class IconActivity : BaseActivity(), CompoundButton.OnCheckedChangeListener {
    private lateinit var bd: ActivityIconBinding
    /**
     * The adapter is built with this same list instance, and each category change clears and
     * refills it in place before notifying the adapter.
     */
    private var icoList = ArrayList<Ico>()
    private lateinit var mAdapter: IcoRecyclerViewAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bd = DataBindingUtil.setContentView(this, R.layout.activity_icon)
        setLayout()
    }

    private fun setLayout() {
        bd.icoRbAll.setOnCheckedChangeListener(this)
        bd.icoRbPack.setOnCheckedChangeListener(this)
        bd.icoRbAttestation.setOnCheckedChangeListener(this)
        bd.icoRbParcel.setOnCheckedChangeListener(this)
        bd.icoRbWash.setOnCheckedChangeListener(this)

        mAdapter = IcoRecyclerViewAdapter(mContext, icoList)
        mAdapter.setOnItemClickListener(object : IcoRecyclerViewAdapter.OnRecyclerItemClickListener {
            override fun onItemClick(view: View, data: String) {
                // Return the chosen icon path to the caller
                val intent = Intent()
                intent.putExtra("_extra", data)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        })

        bd.icoRv.apply {
            layoutManager = StaggeredGridLayoutManager(4,StaggeredGridLayoutManager.VERTICAL)
            adapter = mAdapter
        }

        // This is set only after the listeners and adapter are attached, so the check fires
        // onCheckedChanged and fills the grid with every category on first display.
        bd.icoRbAll.isChecked = true
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // A button being unchecked also calls this method, so only the newly checked button
        // rebuilds the list.
        if(isChecked){
            when(buttonView){
                bd.icoRbAll -> {
                    // Passing the list to its own removeAll empties it.
                    icoList.removeAll(icoList)
                    // In the combined view the categories appear in this order: attestation, pack,
                    // parcel, wash.
                    initIcos("attestation")
                    initIcos("pack")
                    initIcos("parcel")
                    initIcos("wash")
                    mAdapter.notifyDataSetChanged()
                }
                bd.icoRbPack -> {
                    icoList.removeAll(icoList)
                    initIcos("pack")
                    mAdapter.notifyDataSetChanged()
                }
                bd.icoRbAttestation -> {
                    icoList.removeAll(icoList)
                    initIcos("attestation")
                    mAdapter.notifyDataSetChanged()
                }
                bd.icoRbParcel -> {
                    icoList.removeAll(icoList)
                    initIcos("parcel")
                    mAdapter.notifyDataSetChanged()
                }
                bd.icoRbWash -> {
                    icoList.removeAll(icoList)
                    initIcos("wash")
                    mAdapter.notifyDataSetChanged()
                }
            }
        }
    }


    /**
     * Appends one Ico for each entry in the asset folder named by path. The name is the folder
     * plus the entry's index, and the asset path is the folder joined with the file name. For
     * example, "wash" holding a.png and b.png gives wash_0 with wash/a.png and wash_1 with
     * wash/b.png. A null or empty listing adds nothing, and an IOException is printed and leaves
     * the list as it was.
     */
    private fun initIcos(path: String) {
        try {
            val names = assets.list(path)
            if (names != null && names.isNotEmpty()) {
                for (i in names.indices) {
                    var ico = Ico()
                    ico.name = path + "_" + i
                    ico.assetsPath = path + File.separator + names[i]
                    icoList.add(ico)
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
