/*
 * Reads and writes a violation record through the content provider at
 * ProviderUris.appViolationConfigUri, mapping seven columns to AppDeviceViolationModel fields.
 * saveViolation calls queryViolation first: it inserts when nothing is stored, and otherwise
 * updates the rows whose TYPE equals the model's type.
 */
package app.device;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zenraria.emmsdk.base.model.AppDeviceViolationModel;
import com.zenraria.emmsdk.consts.ProviderUris;

public class ViolationStore {
    /**
     * @return null表示没有违规记录
     */
    public static final AppDeviceViolationModel queryViolation(Context context) {
        ContentResolver cr = context.getContentResolver();
        // The column order here fixes indexes 0 to 6 read below; changing one without the other
        // mixes up fields.
        Cursor cursor = cr.query(ProviderUris.appViolationConfigUri, new String[]{"TYPE", "FLOWNUM", "ISGLOBALPOLICY", "BODY_MD5", "NAME", "DESCRIPTION", "CONTENT"}, null, null, null);
        if ( null == cursor || cursor.getCount() <=0 ) {
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }
        AppDeviceViolationModel model = new AppDeviceViolationModel();
        while (cursor.moveToNext()) {
            String type = cursor.getString(0);
            String flowNum = cursor.getString(1);
            String isGlobalPolicy = cursor.getString(2);
            String bodyMD5 = cursor.getString(3);
            String name = cursor.getString(4);
            String description = cursor.getString(5);
            String stringWrappingConf = cursor.getString(6);
            model.type = type;
            model.flowNum = flowNum;
            model.isGlobalPolicy = isGlobalPolicy;
            model.bodyMD5 = bodyMD5 ;
            model.name = name;
            model.description = description ;
            model.stringWrappingConf =stringWrappingConf;
        }
        // The cursor is closed on both the empty and the filled path.
        cursor.close();
        return model;
    }

    /**
     * Example: on an empty table the values are inserted. Once any row exists, the same call
     * becomes an update limited to rows with TYPE equal to model.type.
     */
    public static final void saveViolation(Context context, AppDeviceViolationModel model) {
        AppDeviceViolationModel old = queryViolation(context);
        ContentValues contentValues = new ContentValues();
        contentValues.put("TYPE", model.type);
        contentValues.put("FLOWNUM", model.flowNum);
        contentValues.put("ISGLOBALPOLICY", model.isGlobalPolicy);
        contentValues.put("BODY_MD5", model.bodyMD5);
        contentValues.put("NAME", model.name);
        contentValues.put("DESCRIPTION", model.description);
        contentValues.put("CONTENT", model.stringWrappingConf);
        ContentResolver cr = context.getContentResolver();
        if ( null == old ) {
            cr.insert(ProviderUris.appViolationConfigUri, contentValues);
        }else{
            cr.update(ProviderUris.appViolationConfigUri, contentValues, "TYPE=?", new String[]{model.type});
        }
    }
}
