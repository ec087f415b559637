/*
 * Keeps a fixed three-level region tree as one JSON text constant, and reading it needs no network
 * or file access. Each object carries region_id, region_name and pid as quoted strings, plus an
 * optional subAreas array of the same kind of object, which matches the fields of AreaRoot. The
 * root node has id 889 and pid 3743. Its single child has id 890 and pid 889, and that child lists
 * 21 leaves with ids 891 through 911, each with pid 890. In this text a child's pid always equals
 * its parent's region_id.
 */
package com.telvora.joyonetone.activities.cabbage.model.commodity;

/**
 * The class has no instance fields and no methods. It only exposes the constant below, so there is
 * no reason to construct it, and callers refer to it statically. Nothing here parses or validates
 * the text, so a misspelt key or a stray comma only shows up when a caller parses it. The text
 * cannot change at runtime, because the field is final and String is immutable.
 */
public class AreaData {

    /**
     * Leaf objects leave out the subAreas key instead of holding an empty array. Objects mapped
     * from them therefore get no subAreas value, and code walking the tree must treat a missing
     * list as having no children. Ids are strings. Every region_id here has three digits, so text
     * order matches numeric order, but this breaks for longer ids: as text, "1000" sorts before
     * "999". The newlines and indentation inside the literal are only whitespace between JSON
     * tokens and do not affect any value.
     */
    public static final String json =
            "{\n" +
                    "    \"region_id\": \"889\", \n" +
                    "    \"region_name\": \"上海\", \n" +
                    "    \"pid\": \"3743\", \n" +
                    "    \"subAreas\": [\n" +
                    "        {\n" +
                    "            \"region_id\": \"890\", \n" +
                    "            \"region_name\": \"上海市\", \n" +
                    "            \"pid\": \"889\", \n" +
                    "            \"subAreas\": [\n" +
                    "                {\n" +
                    "                    \"region_id\": \"891\", \n" +
                    "                    \"region_name\": \"黄浦区\", \n" +
                    "                    \"pid\": \"890\"\n" +
                    "                }, \n" +
                    "                {\n" +
                    "                    \"region_id\": \"892\", \n" +
                    "                    \"region_name\": \"卢湾区\", \n" +
                    "                    \"pid\": \"890\"\n" +
                    "                }, \n" +
                    "                {\n" +
                    "                    \"region_id\": \"893\", \n" +
                    "                    \"region_name\": \"徐汇区\", \n" +
                    "                    \"pid\": \"890\"\n" +
                    "                }, \n" +
                    "                {\n" +
                    "                    \"region_id\": \"894\", \n" +
                    "                    \"region_name\": \"长宁区\", \n" +
                    "                    \"pid\": \"890\"\n" +
                    "                }, \n" +
                    "                {\n" +
                    "                    \"region_id\": \"895\", \n" +
                    "                    \"region_name\": \"静安区\", \n" +
                    "                    \"pid\": \"890\"\n" +
                    "                }, \n" +
                    "                {\n" +
                    "                    \"region_id\": \"896\", \n" +
                    "                    \"region_name\": \"普陀区\", \n" +
                    "                    \"pid\": \"890\"\n" +
                    "                }, \n" +
                    "                {\n" +
                    "                    \"region_id\": \"897\", \n" +
                    "                    \"region_name\": \"闸北区\", \n" +
                    "                    \"pid\": \"890\"\n" +
                    "                }, \n" +
                    "                {\n" +
                    "                    \"region_id\": \"898\", \n" +
                    "                    \"region_name\": \"虹口区\", \n" +
                    "                    \"pid\": \"890\"\n" +
                    "                }, \n" +
                    "                {\n" +
                    "                    \"region_id\": \"899\", \n" +
                    "                    \"region_name\": \"杨浦区\", \n" +
                    "                    \"pid\": \"890\"\n" +
                    "                }, \n" +
                    "                {\n" +
                    "                    \"region_id\": \"900\", \n" +
                    "                    \"region_name\": \"闵行区\", \n" +
                    "                    \"pid\": \"890\"\n" +
                    "                }, \n" +
                    "                {\n" +
                    "                    \"region_id\": \"901\", \n" +
                    "                    \"region_name\": \"宝山区\", \n" +
                    "                    \"pid\": \"890\"\n" +
                    "                }, \n" +
                    "                {\n" +
                    "                    \"region_id\": \"902\", \n" +
                    "                    \"region_name\": \"嘉定区\", \n" +
                    "                    \"pid\": \"890\"\n" +
                    "                }, \n" +
                    "                {\n" +
                    "                    \"region_id\": \"903\", \n" +
                    "                    \"region_name\": \"浦东新区\", \n" +
                    "                    \"pid\": \"890\"\n" +
                    "                }, \n" +
                    "                {\n" +
                    "                    \"region_id\": \"904\", \n" +
                    "                    \"region_name\": \"金山区\", \n" +
                    "                    \"pid\": \"890\"\n" +
                    "                }, \n" +
                    "                {\n" +
                    "                    \"region_id\": \"905\", \n" +
                    "                    \"region_name\": \"松江区\", \n" +
                    "                    \"pid\": \"890\"\n" +
                    "                }, \n" +
                    "                {\n" +
                    "                    \"region_id\": \"906\", \n" +
                    "                    \"region_name\": \"青浦区\", \n" +
                    "                    \"pid\": \"890\"\n" +
                    "                }, \n" +
                    "                {\n" +
                    "                    \"region_id\": \"907\", \n" +
                    "                    \"region_name\": \"南汇区\", \n" +
                    "                    \"pid\": \"890\"\n" +
                    "                }, \n" +
                    "                {\n" +
                    "                    \"region_id\": \"908\", \n" +
                    "                    \"region_name\": \"奉贤区\", \n" +
                    "                    \"pid\": \"890\"\n" +
                    "                }, \n" +
                    "                {\n" +
                    "                    \"region_id\": \"909\", \n" +
                    "                    \"region_name\": \"川沙区\", \n" +
                    "                    \"pid\": \"890\"\n" +
                    "                }, \n" +
                    "                {\n" +
                    "                    \"region_id\": \"910\", \n" +
                    "                    \"region_name\": \"崇明县\", \n" +
                    "                    \"pid\": \"890\"\n" +
                    "                }, \n" +
                    "                {\n" +
                    "                    \"region_id\": \"911\", \n" +
                    "                    \"region_name\": \"其它区\", \n" +
                    "                    \"pid\": \"890\"\n" +
                    "                }\n" +
                    "            ]\n" +
                    "        }\n" +
                    "    ]\n" +
                    "}";
}
