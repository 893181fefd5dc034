package com.sensetime.senselock.setting.password;

import java.util.Stack;

public class DigitStack {

    private Stack<Integer> digits;

    DigitStack() {
        digits = new Stack<>();
    }

    /**
     * push 一个数字，并返回实时的 stack 中的元素大小
     * @param digit 要压入的数字
     * @return 实时 DigitStack 中的元素个数
     */
    public int pushDigit(int digit) {
        digits.push(digit);
        return digits.size();
    }


    /**
     * 删除一个数字，并返回实时的 stack 中的元素大小
     * @return 实时 DigitStack 中的元素个数
     */
    public int popDigit() {
        digits.pop();
        return digits.size();
    }

    /**
     * 判断当前栈中是否还有元素
     * @return true 代表栈中没有元素，false 代表栈中存在元素
     */
    public boolean isEmpty() {
        return digits.isEmpty();
    }

    /**
     * 将栈中的元素以字符串形式 pop 出来
     * @return 按压入顺序拼接的数字字符串
     */
    public String popAllAsString() {
        StringBuilder passwordBuilder = new StringBuilder();
        while(!digits.isEmpty()) {
            passwordBuilder.insert(0, digits.pop());
        }

        return passwordBuilder.toString();
    }

    public int size() {
        return digits.size();
    }
}
