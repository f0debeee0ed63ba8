/*
 * Maps drawable resource names to their generated R.drawable int ids, so callers can find an image
 * by a string key instead of a compile-time field. The container starts with three empty HashMaps,
 * and init fills the drawable one. The getters hand out the map objects themselves, not copies, so
 * a change made through one getter is seen by every holder of this container. Call init before
 * reading drawables, or every lookup returns null.
 */
package com.alibaba.taurus.android.bundle.model;

import com.alibaba.taurus.R;

import java.util.HashMap;
import java.util.Map;

public class ResContainer {
    private Map<String, Integer> stringRes = new HashMap<>();
    /**
     * Key is the entry name exactly as it appears in R.drawable, value is its int id; lookups are
     * case sensitive and need the full name, including its id suffix.
     */
    private Map<String, Integer> drawableRes = new HashMap<>();
    private Map<String, Integer> arrayRes = new HashMap<>();

    /**
     * Adds 57 name-to-id pairs. HashMap.put replaces the value for an equal key, so calling init
     * twice still leaves 57 entries, and a duplicated key keeps only the id put last. HashMap is
     * not synchronized, so run this before other threads read the map.
     */
    public void init() {
        {
            // The first six keys start with taurus_adapter_icon_; every key after them follows
            // taurus_adapter_, an extension name, then a shared id suffix.
            drawableRes.put("taurus_adapter_icon_id1728975741615", R.drawable.taurus_adapter_icon_id1728975741615);
            drawableRes.put("taurus_adapter_icon_hztxc_schedule_message_plugin", R.drawable.taurus_adapter_icon_hztxc_schedule_message_plugin);
            drawableRes.put("taurus_adapter_icon_hztxc_cloud_message_plugin", R.drawable.taurus_adapter_icon_hztxc_cloud_message_plugin);
            drawableRes.put("taurus_adapter_icon_hztxc_agenda_message_plugin", R.drawable.taurus_adapter_icon_hztxc_agenda_message_plugin);
            drawableRes.put("taurus_adapter_icon_hztxc_schedule_tool_plugin", R.drawable.taurus_adapter_icon_hztxc_schedule_tool_plugin);
            drawableRes.put("taurus_adapter_icon_hztxc_agenda_tool_plugin", R.drawable.taurus_adapter_icon_hztxc_agenda_tool_plugin);
            // From here each key names a file extension such as docx, pdf, zip or 7z. They are not
            // sorted, so search the whole list before adding one. Example:
            // getDrawableRes().get("taurus_adapter_pdf_id1704876876222") returns
            // R.drawable.taurus_adapter_pdf_id1704876876222.
            drawableRes.put("taurus_adapter_docx_id1704876876222", R.drawable.taurus_adapter_docx_id1704876876222);
            drawableRes.put("taurus_adapter_js_id1704876876222", R.drawable.taurus_adapter_js_id1704876876222);
            drawableRes.put("taurus_adapter_bat_id1704876876222", R.drawable.taurus_adapter_bat_id1704876876222);
            drawableRes.put("taurus_adapter_potm_id1704876876222", R.drawable.taurus_adapter_potm_id1704876876222);
            drawableRes.put("taurus_adapter_dotx_id1704876876222", R.drawable.taurus_adapter_dotx_id1704876876222);
            drawableRes.put("taurus_adapter_doc_id1704876876222", R.drawable.taurus_adapter_doc_id1704876876222);
            drawableRes.put("taurus_adapter_asm_id1704876876222", R.drawable.taurus_adapter_asm_id1704876876222);
            drawableRes.put("taurus_adapter_ofd_id1704876876222", R.drawable.taurus_adapter_ofd_id1704876876222);
            drawableRes.put("taurus_adapter_gzip_id1704876876222", R.drawable.taurus_adapter_gzip_id1704876876222);
            drawableRes.put("taurus_adapter_jar_id1704876876222", R.drawable.taurus_adapter_jar_id1704876876222);
            drawableRes.put("taurus_adapter_dps_id1704876876222", R.drawable.taurus_adapter_dps_id1704876876222);
            drawableRes.put("taurus_adapter_prg_id1704876876222", R.drawable.taurus_adapter_prg_id1704876876222);
            drawableRes.put("taurus_adapter_bas_id1704876876222", R.drawable.taurus_adapter_bas_id1704876876222);
            drawableRes.put("taurus_adapter_cpp_id1704876876222", R.drawable.taurus_adapter_cpp_id1704876876222);
            drawableRes.put("taurus_adapter_asp_id1704876876222", R.drawable.taurus_adapter_asp_id1704876876222);
            drawableRes.put("taurus_adapter_xlsm_id1704876876222", R.drawable.taurus_adapter_xlsm_id1704876876222);
            drawableRes.put("taurus_adapter_lrc_id1704876876222", R.drawable.taurus_adapter_lrc_id1704876876222);
            drawableRes.put("taurus_adapter_rar_id1704876876222", R.drawable.taurus_adapter_rar_id1704876876222);
            drawableRes.put("taurus_adapter_dpt_id1704876876222", R.drawable.taurus_adapter_dpt_id1704876876222);
            drawableRes.put("taurus_adapter_pptx_id1704876876222", R.drawable.taurus_adapter_pptx_id1704876876222);
            // The 7z segment starts with a digit, which is allowed as a field name only because
            // the taurus_adapter_ prefix comes first.
            drawableRes.put("taurus_adapter_7z_id1704876876222", R.drawable.taurus_adapter_7z_id1704876876222);
            drawableRes.put("taurus_adapter_cmd_id1704876876222", R.drawable.taurus_adapter_cmd_id1704876876222);
            drawableRes.put("taurus_adapter_dotm_id1704876876222", R.drawable.taurus_adapter_dotm_id1704876876222);
            drawableRes.put("taurus_adapter_rtf_id1704876876222", R.drawable.taurus_adapter_rtf_id1704876876222);
            drawableRes.put("taurus_adapter_potx_id1704876876222", R.drawable.taurus_adapter_potx_id1704876876222);
            // Short segments h, c and s sit beside longer ones like css and cpp; code that builds
            // a key from an extension must use the exact segment, since taurus_adapter_c_ and
            // taurus_adapter_css_ keys differ.
            drawableRes.put("taurus_adapter_h_id1704876876222", R.drawable.taurus_adapter_h_id1704876876222);
            drawableRes.put("taurus_adapter_java_id1704876876222", R.drawable.taurus_adapter_java_id1704876876222);
            drawableRes.put("taurus_adapter_xlsx_id1704876876222", R.drawable.taurus_adapter_xlsx_id1704876876222);
            drawableRes.put("taurus_adapter_csv_id1704876876222", R.drawable.taurus_adapter_csv_id1704876876222);
            drawableRes.put("taurus_adapter_xls_id1704876876222", R.drawable.taurus_adapter_xls_id1704876876222);
            drawableRes.put("taurus_adapter_xltm_id1704876876222", R.drawable.taurus_adapter_xltm_id1704876876222);
            drawableRes.put("taurus_adapter_et_id1704876876222", R.drawable.taurus_adapter_et_id1704876876222);
            drawableRes.put("taurus_adapter_dot_id1704876876222", R.drawable.taurus_adapter_dot_id1704876876222);
            drawableRes.put("taurus_adapter_wpt_id1704876876222", R.drawable.taurus_adapter_wpt_id1704876876222);
            drawableRes.put("taurus_adapter_xml_id1704876876222", R.drawable.taurus_adapter_xml_id1704876876222);
            drawableRes.put("taurus_adapter_docm_id1704876876222", R.drawable.taurus_adapter_docm_id1704876876222);
            drawableRes.put("taurus_adapter_pps_id1704876876222", R.drawable.taurus_adapter_pps_id1704876876222);
            drawableRes.put("taurus_adapter_pptm_id1704876876222", R.drawable.taurus_adapter_pptm_id1704876876222);
            drawableRes.put("taurus_adapter_zip_id1704876876222", R.drawable.taurus_adapter_zip_id1704876876222);
            drawableRes.put("taurus_adapter_css_id1704876876222", R.drawable.taurus_adapter_css_id1704876876222);
            drawableRes.put("taurus_adapter_c_id1704876876222", R.drawable.taurus_adapter_c_id1704876876222);
            drawableRes.put("taurus_adapter_txt_id1704876876222", R.drawable.taurus_adapter_txt_id1704876876222);
            drawableRes.put("taurus_adapter_ppsm_id1704876876222", R.drawable.taurus_adapter_ppsm_id1704876876222);
            drawableRes.put("taurus_adapter_pdf_id1704876876222", R.drawable.taurus_adapter_pdf_id1704876876222);
            drawableRes.put("taurus_adapter_wps_id1704876876222", R.drawable.taurus_adapter_wps_id1704876876222);
            drawableRes.put("taurus_adapter_tar_id1704876876222", R.drawable.taurus_adapter_tar_id1704876876222);
            drawableRes.put("taurus_adapter_ppsx_id1704876876222", R.drawable.taurus_adapter_ppsx_id1704876876222);
            drawableRes.put("taurus_adapter_ppt_id1704876876222", R.drawable.taurus_adapter_ppt_id1704876876222);
            drawableRes.put("taurus_adapter_xltx_id1704876876222", R.drawable.taurus_adapter_xltx_id1704876876222);
            drawableRes.put("taurus_adapter_xlt_id1704876876222", R.drawable.taurus_adapter_xlt_id1704876876222);
            drawableRes.put("taurus_adapter_s_id1704876876222", R.drawable.taurus_adapter_s_id1704876876222);
        }

    }

    /**
     * Returns the map object itself, so entries a caller puts into it become visible to every
     * other holder.
     */
    public Map<String, Integer> getStringRes() {
        return stringRes;
    }

    /**
     * Returns the live drawable map; get on a key init did not add yields null, and unboxing that
     * null into an int throws NullPointerException.
     */
    public Map<String, Integer> getDrawableRes() {
        return drawableRes;
    }

    /**
     * Same live-map behavior as the other two getters.
     */
    public Map<String, Integer> getArrayRes() {
        return arrayRes;
    }
}
