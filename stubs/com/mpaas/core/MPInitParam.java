// Stand-in for the maker's mPaaS MPInitParam: the init parameters of the mPaaS components (an engine's own parameters are added to it)
package com.mpaas.core;

import java.util.ArrayList;
import java.util.List;

public class MPInitParam {
    /** The init parameter of one component. */
    public static class ComponentInitParam {
    }

    private final List<ComponentInitParam> components = new ArrayList<>();

    public static MPInitParam obtain() {
        return new MPInitParam();
    }

    public MPInitParam addComponentInitParam(ComponentInitParam param) {
        components.add(param);
        return this;
    }

    public List<ComponentInitParam> getComponentInitParams() {
        return components;
    }
}
