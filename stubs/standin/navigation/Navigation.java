// Stand-in for the work platform's navigation server (README, "Servers"): the list of modules that a user may add to
// the home screen's navigator (NavigatorAddModularActivity, /govWork/V2/navigation/app/list.json), in the form that
// the app reads it (NavigationListResponse, its data NavigatorAddModular). The modules are the navigation tabs that
// the app holds (its tab container: messages, work, contacts, mine, ding, meeting), under the ids that the home
// screen gives them; the list is one organisation's, the same for every caller. A key word keeps the modules whose
// name holds it; the cursor is the index of the first module of the page.
package standin.navigation;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import standin.account.Accounts;

public final class Navigation {
    static final String APP_LIST = "/govWork/V2/navigation/app/list.json";
    static final int PAGE_SIZE = 20;
    private static final String[][] MODULES = {
            {"conversationList", "Messages", "Chats and groups"},
            {"work", "Work", "The organisation's apps"},
            {"contact", "Contacts", "The organisation's staff"},
            {"mine", "Mine", "Your profile and settings"},
            {"ding", "Ding", "Urgent messages"},
            {"meeting", "Meeting", "Video meetings"},
    };

    private Navigation() {
    }

    public static void serve(HttpServer server) {
        server.createContext(APP_LIST, Navigation::appList);
    }

    private static void appList(HttpExchange exchange) throws IOException {
        Map<String, List<String>> params = Accounts.form(exchange);
        String keyWord = params.containsKey("keyWord") ? params.get("keyWord").get(0).toLowerCase(Locale.ROOT) : "";
        int cursor = params.containsKey("nextCursor") ? Integer.parseInt(params.get("nextCursor").get(0)) : 0;
        List<JSONObject> found = new ArrayList<>();
        for (String[] module : MODULES) {
            if (module[1].toLowerCase(Locale.ROOT).contains(keyWord)) {
                JSONObject item = new JSONObject();
                item.put("id", module[0]);
                item.put("code", module[0]);
                item.put("name", module[1]);
                item.put("desc", module[2]);
                item.put("icon", "");
                item.put("state", true);
                found.add(item);
            }
        }
        int end = Math.min(found.size(), cursor + PAGE_SIZE);
        JSONObject page = new JSONObject();
        page.put("data", new ArrayList<>(found.subList(Math.min(cursor, end), end)));
        page.put("hasMore", end < found.size());
        page.put("nextCursor", end);
        page.put("pageSize", PAGE_SIZE);
        Accounts.answer(exchange, Accounts.ok(page));
    }
}
