package app.device;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.zenraria.sandbox.jni.HookHandler;
import com.zenraria.sandboxImpl.jni.H;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.HashMap;

public class WebViewUtil {
    /**
     * Set in the static initializer to "<package>.fileProvider". It stays null if H.getContext
     * throws.
     */
    public static String authority;

    public static HashMap<String, File> fileRoots = null;
    static {
        try {
            authority = H.getContext().getPackageName() + ".fileProvider";
        } catch (Exception e){

        }

    }

    public static String translateFileUrl(String url){
        SdkLog.debug("WebViewUtil", "==11=translate url:" + url);
        String url_decode = Uri.decode(url);
        SdkLog.debug("WebViewUtil", "==22=translate url:" + url_decode);
        if(TextUtils.isEmpty(url_decode)) return "";

        String temp = url_decode.contains("file://")? url_decode.split("file://")[1] : url_decode;
        String newUrl = null;
        // The extension starts at the last dot and includes it.
        int index = temp.lastIndexOf(".");
        if(index != -1){
            String name = temp.substring(0, index);
            SdkLog.debug("WebViewUtil","111==" + name);
            String type = temp.substring(index);//带"."
            SdkLog.debug("WebViewUtil","222==" + type);
            newUrl = name + "_dfhk" + type;
            SdkLog.debug("WebViewUtil","333==" + newUrl);
        }

        SdkLog.debug("WebViewUtil", "===translate new url:" + temp);
        File originFile = new File(temp);
        File tempFile = new File(newUrl);
        originFile.renameTo(tempFile);

        String coralName = H.JniGetCoralFileName(newUrl);


        // Restore the original file name after 30 seconds
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tempFile.renameTo(originFile);
            }
        }, 30000);


        return url_decode.contains("file://")?("file://" + coralName) : coralName;

    }

    /**
     * Puts a dynamic proxy into the singleton's mInstance. The proxy wraps the original service
     * through HookHandler. Any reflection failure is logged, and the original instance stays.
     */
    private static void hookActivityTaskManager(Context context){

        try {
            SdkLog.debug("WebViewUtil","==hActivityTaskManager===");
            Reflector3 activityTaskManager = Reflector3.forName("android.app.ActivityTaskManager");
            Object iActivityTaskManager = activityTaskManager.call("getService").get();
            Class<?> IActivityTaskManager = Class.forName("android.app.IActivityTaskManager");
            Object proxyIATM = Proxy.newProxyInstance(context.getClass().getClassLoader(), new Class[]{IActivityTaskManager}, new HookHandler(iActivityTaskManager));
            Reflector3 reflector3_ActivityTaskManager = Reflector3.forName("android.app.ActivityTaskManager");
            Object singleton = reflector3_ActivityTaskManager.getFieldValue("IActivityTaskManagerSingleton");
            Reflector3 singleton_reflector = Reflector3.forObject(singleton);
            singleton_reflector.setField("mInstance", proxyIATM);

        } catch (Exception e){
            SdkLog.error("WebViewUtil","==hActivityTaskManager exception===" + e);
        }
    }

    /**
     * Installs a HookedConfigMap as FileProvider's sCache, then stores the path strategy parsed
     * for authority in it. That strategy's mRoots map is kept in fileRoots.
     */
    public static void hookFileProvider(Context context) {

        try {

            Class<?> fileProviderZ = Class.forName(
                    "androidx.core.content.FileProvider", true, context.getClassLoader());

            HookedConfigMap roots = null;

            if (fileProviderZ != null) {
                roots = new HookedConfigMap();
                Reflector3.forClass(fileProviderZ).setField("sCache", roots);
            }
            Object provider = Reflector3.forClass(fileProviderZ)
                    .invoke("parsePathStrategy",context, authority).get();

            roots.put(authority, provider);

            Reflector3 pathStrategy = Reflector3.forObject(provider);
            fileRoots = (HashMap<String, File>)pathStrategy.field("mRoots").get();

        } catch (Exception e) {
            SdkLog.error("WebViewUtil", "hookFileProvider exception:"+e);
        }

    }

    public static void install(Context context) {
        // Installs only the ActivityTaskManager hook. hookFileProvider must be called separately.
        hookActivityTaskManager(context);

    }


}
