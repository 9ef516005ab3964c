/*
 * Base for tasks that read from a fixed service root. getResult joins path pieces onto the root
 * and fetches the text through NetManager, returning null for an empty response and otherwise
 * passing the text to the subclass's analysis. Subclasses usually parse with the shared Gson
 * helper.
 */
package tsou.task;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;

import tsou.util.NetManager;
import tsou.util.StringHelper;

public abstract class BaseTask<V> extends Task<String, V> {
    protected static Gson gson = new Gson();

    @SuppressWarnings("unchecked")
    public static <T> T stringToGson(String s, Type type) {
        T t = null;
        try {
            // Any exception, including malformed JSON, is printed and gives null.
            t = (T) gson.fromJson(s, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    public BaseTask(Callback<V> call) {
        super(call);
    }

    // obtain json data, and call abstract method that override by the child
    // class
    protected V getResult(String... s) {
        StringBuilder sb = new StringBuilder(256);
        sb.append("http://app-host.example/service/");
        // Pieces are joined with no separator or encoding: ("Help_List?cid=", "290") gives the
        // root followed by Help_List?cid=290.
        for (int i = 0, len = s.length; i < len; i++) {
            sb.append(s[i]);
        }
        String text = NetManager.getInstance().getData(sb.toString());
        return StringHelper.isEmpty(text) ? null : analysis(text);
    }

    protected static String encode(String text) {
        // If encoding fails, the input is returned unchanged.
        try {
            text = URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return text;
    }

    protected abstract V analysis(String text);
}
