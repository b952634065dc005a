package expressions;

import java.util.Map;

/**
 * Resolves div expressions against the variables it holds: "@{name}" gives the value of variable
 * name, and any other text is a literal that stands for itself.
 */
public class ExpressionResolver {
    private final Map<String, String> variables;

    public ExpressionResolver(Map<String, String> variables) {
        this.variables = variables;
    }

    public String resolve(String expression) {
        if (expression.startsWith("@{") && expression.endsWith("}")) {
            return variables.get(expression.substring(2, expression.length() - 1));
        }
        return expression;
    }
}
