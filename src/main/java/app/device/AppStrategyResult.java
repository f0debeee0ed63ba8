package app.device;

import com.zenraria.emmsdk.component.net.response.info.AppStraItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The app strategies (AppliStra) that PolicyXmlHandler reads: the name and each item.
 */
public class AppStrategyResult {
    public String name;
    public List<AppStraItem> items = new ArrayList<>();
}
