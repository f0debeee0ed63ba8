// Stand-in for the maker's Mega ExecuteResult: the outcome of an ability call
package com.alibaba.ability.result;

public class ExecuteResult {
}
