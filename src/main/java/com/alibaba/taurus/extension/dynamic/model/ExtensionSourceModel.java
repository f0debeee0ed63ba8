/*
 * Groups extension bindings by extension point id and is built only through the nested Builder.
 * Every add method funnels into addBindingsForPoint. That method appends to the list already
 * stored for an id, or stores a copy of the given list when the id is new. build hands back the
 * very instance the builder keeps filling, so calls made after build still change it.
 */
package com.alibaba.taurus.extension.dynamic.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExtensionSourceModel {
    private final Map<String, List<TaurusExtensionBinding>> bindingsByPointId = new HashMap<>();

    private ExtensionSourceModel() {

    }

    public Map<String, List<TaurusExtensionBinding>> getBindingsByPointId() {
        // Copies the map but not its lists. Adding or removing keys on the result leaves the model
        // unchanged, while changes inside one of its lists reach the model's list.
        return new HashMap<>(bindingsByPointId);
    }

    public static class Builder {
        private final ExtensionSourceModel extensionSourceModel = new ExtensionSourceModel();

        public Builder addBinding(TaurusExtensionBinding taurusExtensionBinding) {
            List<TaurusExtensionBinding> bindings = new ArrayList<>();
            bindings.add(taurusExtensionBinding);
            return addBindings(bindings);
        }

        public Builder addBindings(List<TaurusExtensionBinding> taurusExtensionBindings) {
            for (TaurusExtensionBinding binding : taurusExtensionBindings) {
                // Keys each binding on its own point id, so two bindings with id "chat$input" end
                // up in one list of two under that key.
                addBindingForPoint(binding.getExtensionPointId(), binding);
            }
            return this;
        }

        public Builder addBindingForPoint(String extensionPointId, TaurusExtensionBinding taurusExtensionBinding) {
            List<TaurusExtensionBinding> bindings = new ArrayList<>();
            bindings.add(taurusExtensionBinding);
            return addBindingsForPoint(extensionPointId, bindings);
        }

        public Builder addBindingsForPoint(String extensionPointId, List<TaurusExtensionBinding> taurusExtensionBindings) {
            if (extensionSourceModel.bindingsByPointId.containsKey(extensionPointId)) {
                List<TaurusExtensionBinding> existed = extensionSourceModel.bindingsByPointId.get(extensionPointId);
                if (existed == null) {
                    existed = new ArrayList<>();
                }
                existed.addAll(taurusExtensionBindings);
            } else {
                ArrayList<TaurusExtensionBinding> values = new ArrayList<>(taurusExtensionBindings);
                extensionSourceModel.bindingsByPointId.put(extensionPointId, values);
            }
            return this;
        }

        public ExtensionSourceModel build() {
            return extensionSourceModel;
        }
    }
}
