/*
 * Holds the openim_users_add_response node of a reply, which splits into fail_msg, uid_fail and
 * uid_succ objects. Of these, only uid_succ carries data: a list of strings.
 */
package com.jalnolor.shecare.http.model;

import java.util.List;

public class AliAddUserResp extends BaseModel {
    private Openim_users_add_response openim_users_add_response;

    public Openim_users_add_response getOpenim_users_add_response() {
        return openim_users_add_response;
    }

    public void setOpenim_users_add_response(Openim_users_add_response openim_users_add_response) {
        this.openim_users_add_response = openim_users_add_response;
    }


    /**
     * Declares no fields, so nothing inside fail_msg is kept. Like the other nested types it is a
     * non-static inner class, so creating one needs an enclosing AliAddUserResp instance.
     */
    public class Fail_msg {
    }


    /**
     * Also has no fields, so the contents of uid_fail are not held anywhere.
     */
    public class Uid_fail {
    }


    /**
     * The list field is named string. It stays null until setString is called, and the setter
     * keeps the caller's list without copying it.
     */
    public class Uid_succ {
        private List<String> string;

        public List<String> getString() {
            return string;
        }

        public void setString(List<String> string) {
            this.string = string;
        }
    }

    public class Openim_users_add_response {
        private Fail_msg fail_msg;
        private Uid_fail uid_fail;
        private Uid_succ uid_succ;

        public Fail_msg getFail_msg() {
            return fail_msg;
        }

        public Uid_fail getUid_fail() {
            return uid_fail;
        }

        public Uid_succ getUid_succ() {
            return uid_succ;
        }

        public void setFail_msg(Fail_msg fail_msg) {
            this.fail_msg = fail_msg;
        }

        public void setUid_fail(Uid_fail uid_fail) {
            this.uid_fail = uid_fail;
        }

        public void setUid_succ(Uid_succ uid_succ) {
            this.uid_succ = uid_succ;
        }
    }
}
