/*
 * Holds a delimited hierarchical name such as "MY.1.2.object[@type='D']" and reads its structure
 * from the positions of the delimiter and of '['. The last such position separates the parent from
 * the child, and a trailing ']' is dropped from the child. The iterators and split() step forward
 * through the same separator positions using nextIndex(). Instances are immutable, so any number
 * of iterators can share one.
 */
package com.soltazo.common2.utils;

import java.util.Iterator;

/**
 * 配置元素名称
 *
 */
public class ObjectName implements Iterable<ObjectName>{
    private static final char DELIMITER = '.';
    private final char delimiter;

    private final String fullname;

    /**
     * @param name config element name, ex 1.2.3.4
     */
    public ObjectName(String name){
        this.fullname = name;
        this.delimiter = DELIMITER;
    }

    /**
     * @param name config element name, ex 1.2.3.4
     * @param delimiter 分隔符
     */
    public ObjectName(String name, char delimiter){
        this.fullname = name;
        this.delimiter = delimiter;
    }

    /**
     * @param name config element name, ex 1.2.3.4
     * @param alias config element name, ex xml
     */
    public ObjectName(String name, String alias){
        // The alias is prefixed unless the name already starts with it, by plain string prefix:
        // name "1.2" with alias "xml" gives "xml.1.2", while name "xml.1" stays unchanged.
        this.fullname = alias != null && !name.startsWith(alias) ? alias + DELIMITER + name : name;
        this.delimiter = DELIMITER;
    }

    /**
     * @param name      config element name, ex 1.2.3.4
     * @param alias     config element name, ex xml.1.2.3.4
     * @param delimiter 分隔符
     */
    public ObjectName(String name, String alias, char delimiter){
        this.fullname = alias != null && !name.startsWith(alias) ? alias + delimiter + name : name;
        this.delimiter = delimiter;
    }

    public String name(){
        return fullname;
    }

    public String childName(){
        // The child runs from just after the last '.' or '[' to the end. For
        // "MY.1.object[@type='D']" the last separator is '[', so the child is "@type='D'" with the
        // closing bracket removed.
        return childName(lastIndex(), fullname.length());
    }

    public int childNameAsIndex(){
        // Throws NumberFormatException when the child is not a decimal integer, for example
        // "object".
        return Integer.valueOf(childName());
    }

    /**
     * MY.1.2.3.object --> MY.1.2.3, ex
     * MY.1.1 --> MY.1, ex
     * MY.1 --> MY
     * MY --> ""
     */
    public String parentName(){
        // When there is no separator, lastIndex() is -1 and the length is clamped to 0, so the
        // parent is "".
        return parentName(0, lastIndex());
    }

    /**
     * 是否以 "]" 结尾
     * ex) true -- MY.ver.1.2.3.object[*], MY.ver.1.2.3.object[@type='D']
     * ex) false -- MY.ver.1.*.3.object, MY.ver.1.3.3.object
     */
    public boolean isConditional(){
        // 有条件符号,且符号在尾部
        if(fullname.length() > 1
                && fullname.charAt(fullname.length()-1) == ']'){
            return true;
        }else{
            return false;
        }
    }

    /**
     * 子名称是否为数字索引?
     * ex) MY.ver.1.2
     */
    public boolean isIndexed(){
        // An empty child, as in "MY.", has no characters to reject, so the result is true.
        for(char c: childName().toCharArray()){
            if(!Character.isDigit(c)){
                return false;
            }
        }
        return true;
    }

    /**
     * 是否 Attribute?
     * ex) MY.ver.1.*.3.@type
     */
    public boolean isAttribute(){
        return childName().startsWith("@");
    }

    /**
     * Is it the last level?
     * ex) MY.ver.1.*.3
     */
    public boolean isLastName(String name){
        // Only the lengths are compared; the characters of the two strings are never checked.
        if(fullname.length() == name.length()){
            return true;
        }else{
            return false;
        }
    }

    private String childName(int lastIndex, int length){
        // Converts the separator position into the first character of the child; -1 (no separator)
        // means the child starts at 0.
        lastIndex = lastIndex < 0 ? 0 : lastIndex+1;
        length = length < 0 ? fullname.length() : length < lastIndex ? lastIndex : length;
        // For "a.b", start 2 and length 3 give "b". An empty name gives start 0 and length 0,
        // which returns "" before charAt(length-1) could be read at -1.
        return lastIndex == length ? "" : fullname.substring(lastIndex, fullname.charAt(length-1) == ']' ? length-1 : length);
    }

    private String parentName(int lastIndex, int length){
        lastIndex = lastIndex < 0 ? 0 : lastIndex;
        length = length < 0 ? 0 : length < lastIndex ? lastIndex : length;
        return lastIndex == length ? "" : fullname.substring(lastIndex, length);
    }

    /**
     * Gives the first '.' or '[' at or after index. If there is none, it gives the name length
     * while index is within the name, and -1 once index is past it. For "root.a": nextIndex(1)=4,
     * nextIndex(5)=6, nextIndex(7)=-1.
     */
    private int nextIndex(int index){
        final int dot = fullname.indexOf(delimiter, index);
        final int sq = fullname.indexOf('[', index);

        if(dot < 0 && sq < 0){
            return index > fullname.length() ? -1 : fullname.length();
        }else if(dot >= 0 && sq >= 0){
            return Math.min(dot, sq);
        }else if(dot >= 0){
            return dot;
        }else{
            return sq;
        }
    }

    /**
     * Gives the later of the last delimiter and the last '[', or -1 when the name has neither.
     */
    private int lastIndex(){
        final int dot = fullname.lastIndexOf(delimiter);
        final int sq = fullname.lastIndexOf('[');

        if(dot < 0 && sq < 0){
            return -1;
        }else if(dot >= 0 && sq >= 0){
            return Math.max(dot, sq);
        }else if(dot >= 0){
            return dot;
        }else{
            return sq;
        }
    }

    /**
     * Cuts after the given number of segments. For "root.a.b", split(2) moves pos to 4 and then 6,
     * giving "root.a" and "b". A delimiter at the cut is dropped, but a '[' stays with the second
     * part.
     */
    public ObjectName[] split(int at){
        int pos = 0;
        for (int i=0; i<at; i++) {
            pos = nextIndex(pos+1);
        }
        return new ObjectName[]{
                new ObjectName(fullname.substring(0, pos), this.delimiter)
                , new ObjectName(pos >= fullname.length() ? "" : fullname.substring(fullname.charAt(pos) == delimiter ? pos+1 : pos), this.delimiter)
        };
    }

    @Override
    public int hashCode(){
        return fullname.hashCode();
    }

    @Override
    public boolean equals(Object obj){
        return this.fullname.equals(((ObjectName)obj).fullname);
    }

    @Override
    public String toString(){
        return fullname;
    }

    /**
     * Iterates over the name's prefixes, from the first segment up to the full name.<br>
     * root.a.b.c --> root, root.a, root.a.b, root.a.b.c
     */
    @Override
    public Iterator<ObjectName> iterator() {
        return new FullIterator();
    }

    /** Same as {@link #iterator()}, without the full name itself. */
    public Iterator<ObjectName> childIterator() {
        return new FullIterator(){
            @Override
            public boolean hasNext() {
                // The full name is where index equals the name length, so stopping there leaves
                // out the last prefix.
                return super.hasNext() && index < fullname.length() ? true : false;
            }
        };
    }

    /**
     * hasNext() moves index to the next separator and next() reads that index, so each next() must
     * follow a hasNext(). For "root.a" the results are "root" (index 4), then "root.a" (index 6),
     * then false once nextIndex returns -1. Calls after that keep returning false.
     */
    protected class FullIterator implements Iterator<ObjectName>{
        protected int index;

        @Override
        public boolean hasNext() {
            return index >= 0 && (index = nextIndex(index+1)) >= 0 ? true : false;
        }

        @Override
        public ObjectName next() {
            return new ObjectName(fullname.substring(0, index), ObjectName.this.delimiter);
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }
    }
}
