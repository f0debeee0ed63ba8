/*
 * Holds only constants: map keys, flag names, event and bind-target type names, type tags and
 * one-character markers. Code that compares against these spellings stays in step by using the
 * same fields, and the class holds no state.
 */
package com.taobao.android.dinamicx.bindingx;

public class DXBindingXConstant {

    public static final String VALUE_KEY = "value";
    // children
    public static final String CHILDREN_KEY = "children";
    public static final String ORIGIN_VALUE_KEY = "origin_value";
    // common value
    public static final String TRUE_STRING = "true";
    public static final String FALSE_STRING = "false";

    // root props key
    public static final String TOKEN_KEY = "token";
    /**
     * These keys are plain lowercase words, so lookups must match them exactly as written.
     */
    public static final String STATE_KEY = "state";
    public static final String START_KEY = "start";
    public static final String END_KEY = "end";
    public static final String EXIT_KEY = "exit";
    public static final String SCROLL_START_KEY = "scrollStart";
    public static final String SCROLL_END_KEY = "scrollEnd";
    public static final String THIS_KEY = "this";
    /**
     * Two integer modes, given as they stand and distinct from the string keys around them.
     */
    public static final int MODE_FIRST = 1;
    public static final int MODE_SECOND = 2;
    /**
     * Reset and flatten option names in camelCase; the flatten pair ends in
     * OnlyOnStop/OnlyOnFinish while the field names drop the word Only.
     */
    public static final String RESET = "reset";
    public static final String RESET_ON_STOP = "resetOnStop";
    public static final String RESET_ON_FINISH = "resetOnFinish";
    public static final String UPDATE_FLATTEN_ON_STOP = "updateFlattenOnlyOnStop";
    public static final String UPDATE_FLATTEN_ON_FINISH = "updateFlattenOnlyOnFinish";
    public static final String RESET_ON_CANCEL = "resetOnCancel";

    // event type

    public static final String REPEAT = "repeat";
    /**
     * Event type names in camelCase, such as realTime.
     */
    public static final String REAL_TIME = "realTime";
    public static final String TIMING = "timing";
    public static final String SCROLL = "scroll";
    // bind target type
    public static final String PROPS = "props";
    public static final String ELEMENT = "element";
    /**
     * Combines the element name with a widgetnode suffix joined by an underscore.
     */
    public static final String ELEMENT_WIDGET_NODE = "element_widgetnode";

    // property or target
    public static final String PROPERTY = "property";

    public static final String USE_CONSTANT_ARGS = "useConstantArgs";

    // exit expression
    public static final String EXIT_EXPRESSION = "exitExpression";
    // expression
    public static final String EXPRESSION = "expression";

    public static final String TRANSFORMED = "transformed";
    /**
     * TYPE is a key, while AP_TYPE and NP_TYPE are short values that may appear under it.
     */
    public static final String TYPE = "type";
    public static final String AP_TYPE = "ap";
    public static final String NP_TYPE = "np";

    /**
     * Type tags differ in case style: ARG is upper case, while the literal tags use PascalCase.
     */
    public static final String ARG = "ARG";
    public static final String NUMERIC_LITERAL = "NumericLiteral";
    public static final String STRING_LITERAL = "StringLiteral";
    // params constant
    public static final String DOLLAR_SIGN = "$";
    public static final String QUOTE_MARK = "'";
}
