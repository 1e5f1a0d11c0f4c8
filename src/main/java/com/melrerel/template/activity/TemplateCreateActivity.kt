/*
 * Lets the user enter a name, width, height and paper type for a new print template, then stores
 * them through TemplateManager and opens the template editor. onCreate rebuilds the localized
 * paper-type list before setLayout hands it to the selector, so the list must be filled before
 * setData runs. Text watchers copy the size fields into preview labels, falling back to each
 * field's hint when a field is empty. The radio listener records the paper code and swaps the
 * preview background. onClick fills blanks with defaults, checks the ranges, scales the sizes and
 * closes this screen.
 */
package com.melrerel.template.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.RadioGroup

import androidx.databinding.DataBindingUtil

import com.melrerel.base.AppConfig
import com.melrerel.base.BaseActivity
import com.melrerel.base.router.RouterService
import com.melrerel.template.R
import com.melrerel.template.controller.TemplateManager
import com.melrerel.template.databinding.ActivityTemplateCreateBinding

class TemplateCreateActivity : BaseActivity(),View.OnClickListener {


    private lateinit var bd: ActivityTemplateCreateBinding
    /**
     * Paper code taken from the second value of a paperTypes pair (0, 1 or 2), not a list index;
     * it starts at 0, the label-paper code.
     */
    private var templateTaperType = 0
    private var templateNameHint = ""

    companion object{
        /**
         * Each pair holds a display label and a paper code. Because the order is label, black
         * label, continuous, index and code differ for the last two: index 1 holds code 2.
         */
        var paperTypes = arrayListOf<Pair<String,Int>>(
            Pair("标签纸",0),
            Pair("黑标纸",2),
            Pair("连续纸",1)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bd = DataBindingUtil.setContentView(this, R.layout.activity_template_create)
        // The shared list is emptied and then replaced with labels from string resources, so the
        // selector always shows localized text.
        paperTypes.clear()
        paperTypes = arrayListOf<Pair<String,Int>>(
            Pair(getString(com.melrerel.base.R.string.print_tagboard),0),
            Pair(getString(com.melrerel.base.R.string.print_black_label_paper),2),
            Pair(getString(com.melrerel.base.R.string.print_continuous_paper),1)
        )
        setLayout()
    }

    private fun setLayout(){
        bd.btNewTemplate.setOnClickListener(this)


        // Until the user types, the preview labels show the fields' hint text.
        bd.tvTemplateCreateHeight.text = bd.editTemplateHeight.hint.toString()
        bd.tvTemplateCreateWidth.text = bd.editTemplateWidth.hint.toString()
        // getAndIncrement advances the shared counter on every layout setup, so each new screen
        // suggests a differently numbered default name.
        bd.editTemplateName.hint = getString(com.melrerel.base.R.string.title_new_module) + AppConfig.NEW_TEMPLATE_NAME.getAndIncrement()
        templateNameHint = bd.editTemplateName.hint.toString()

        bd.singleSelectViewType.setData(paperTypes)
        bd.singleSelectViewType.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener{
            override fun onCheckedChanged(group: RadioGroup, i: Int) {

                // The value i is used as a position in paperTypes, so the selector must report
                // positions; for example, position 1 yields code 2.
                templateTaperType = paperTypes[i].second
                setBackground(templateTaperType)
            }
        })
        // This passes the code 0, which at this point is also position 0.
        bd.singleSelectViewType.setSelected(templateTaperType)
        bd.editTemplateWidth.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Text watcher for width: an empty field shows the hint instead of an empty label.
                var tvWidth = s.toString()
                if (tvWidth.isEmpty())
                    tvWidth = bd.editTemplateWidth.hint.toString()
                bd.tvTemplateCreateWidth.text = "$tvWidth mm"
            }
        })
        bd.editTemplateHeight.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                var tvWidth = s.toString()
                if (tvWidth.isEmpty())
                    tvWidth = bd.editTemplateHeight.hint.toString()
                bd.tvTemplateCreateHeight.text = "$tvWidth mm"
            }
        })
    }

    override fun onClick(v: View?) {
        var templateName = bd.editTemplateName.text.toString().trim()
        var templateWidth = bd.editTemplateWidth.text.toString().trim()
        var templateHeight: String = bd.editTemplateHeight.text.toString().trim()
        if  (v == bd.btNewTemplate){
            // Blank inputs fall back to the suggested name, 72 for width and 50 for height. These
            // defaults fall inside the ranges checked below.
            if (templateName.isEmpty())
                templateName = templateNameHint
            if (templateWidth.isEmpty())
                templateWidth = 72.toString()
            if (templateHeight.isEmpty())
                templateHeight = 50.toString()
            // Width must be in 10..100 and height in 20..200. Out-of-range input shows a toast and
            // stops without saving.
            if (templateWidth.toInt() !in 10..100){toast(com.melrerel.base.R.string.toast_template_width)
                return
            }
            if (templateHeight.toInt() !in 20..200){
                toast(com.melrerel.base.R.string.toast_template_height)
                return
            }
            // Sizes are passed multiplied by 8, so the defaults 72 × 50 become 576 × 400.
            TemplateManager.instance.setTemplateSet(templateName, templateWidth.toInt() * 8, templateHeight.toInt() * 8, templateTaperType)
            RouterService.getInstance().jump(mContext,"/template/edit")
            // Finishing removes this screen, so going back from the editor does not return here.
            finish()
        }
    }

    /**
     * Codes other than 0, 1 or 2 leave the current background unchanged.
     */
    private fun setBackground(paperType: Int){
        when(paperType){
            0 -> bd.rlView.background = getDrawable(com.melrerel.base.R.drawable.ic_background_label)
            1 -> bd.rlView.background = getDrawable(com.melrerel.base.R.drawable.ic_background_continuous)
            2 -> bd.rlView.background = getDrawable(com.melrerel.base.R.drawable.ic_background_black_label)
        }
    }
}
