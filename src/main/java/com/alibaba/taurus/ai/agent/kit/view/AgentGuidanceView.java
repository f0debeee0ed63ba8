/*
 * Declares an empty public class with no fields or methods.
 */
package com.alibaba.taurus.ai.agent.kit.view;

public class AgentGuidanceView {
}
