// Stand-in for the GrammarLocatorDef that prism4j-bundler would generate: knows the one grammar the code names,
// javascript (its default language); other languages get no grammar and show as plain text
package io.noties.prism4j;

import static io.noties.prism4j.Prism4j.pattern;
import static io.noties.prism4j.Prism4j.token;
import static java.util.regex.Pattern.compile;

import java.util.Collections;
import java.util.Set;

public class GrammarLocatorDef implements GrammarLocator {

    private static final String JAVASCRIPT = "javascript";

    private Prism4j.Grammar javascript;

    @Override
    public Prism4j.Grammar grammar(Prism4j prism4j, String language) {
        if (JAVASCRIPT.equals(language) || "js".equals(language)) {
            if (javascript == null) {
                javascript = createJavascript();
            }
            return javascript;
        }
        return null;
    }

    @Override
    public Set<String> languages() {
        return Collections.singleton(JAVASCRIPT);
    }

    private static Prism4j.Grammar createJavascript() {
        return Prism4j.grammar(JAVASCRIPT,
                token("comment",
                        pattern(compile("(^|[^\\\\])/\\*[\\s\\S]*?(?:\\*/|$)"), true),
                        pattern(compile("(^|[^\\\\:])//.*"), true, true)),
                token("string",
                        pattern(compile("([\"'`])(?:\\\\(?:\\r\\n|[\\s\\S])|(?!\\1)[^\\\\\\r\\n])*\\1"), false, true)),
                token("keyword", pattern(compile("\\b(?:as|async|await|break|case|catch|class|const|continue|debugger|default"
                        + "|delete|do|else|enum|export|extends|finally|for|from|function|get|if|implements|import|in"
                        + "|instanceof|interface|let|new|null|of|package|private|protected|public|return|set|static"
                        + "|super|switch|this|throw|try|typeof|undefined|var|void|while|with|yield)\\b"))),
                token("boolean", pattern(compile("\\b(?:true|false)\\b"))),
                token("function", pattern(compile("[_$a-zA-Z\\xA0-\\uFFFF][$\\w\\xA0-\\uFFFF]*(?=\\s*\\()"))),
                token("number", pattern(compile("\\b(?:0[xX][\\dA-Fa-f]+|0[bB][01]+|0[oO][0-7]+|NaN|Infinity)\\b"
                        + "|(?:\\b\\d+\\.?\\d*|\\B\\.\\d+)(?:[Ee][+-]?\\d+)?"))),
                token("operator", pattern(compile("-[-=]?|\\+[+=]?|!=?=?|<<?=?|>>?>?=?|=(?:==?|>)?|&[&=]?|\\|[|=]?|\\*\\*?=?"
                        + "|/=?|~|\\^=?|%=?|\\?|\\.{3}"))),
                token("punctuation", pattern(compile("[{}\\[\\];(),.:]"))));
    }
}
