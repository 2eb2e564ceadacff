/*
 * JNI entry of ShecareAlgorithm: com.jalnolor.shecare.common.al.Algorithm.execAL.
 *
 * Algorithm.java fills every cycleOutput slot with cycleNumber -10 before a run and skips the
 * slots still holding it afterwards; slot 0 set to -100 means the input was rejected. Stored
 * cycles whose ovulationDayUserRecordBasis is -99 are invalid and are ignored here. The return
 * value 234 tells the caller that this run could not use its input (it only has part of the
 * history) and nothing should be saved; the callers then rerun from all records
 * (g1FirstLoginG2).
 *
 * What each type gets and does:
 *  1        first run: the user's last period start comes as the virtual date, lengths from the
 *           user's settings; the cycle of that period and the forecast cycles follow.
 *  102, 202 first login: every recorded day (menses, temperature); all cycles are rebuilt.
 *  2..7, 9  menses input/delete, health-info change, moved forecast: every blood record since
 *           2012 plus a 255/254 marker; all cycles are rebuilt, keeping the ovulation data of the
 *           stored cycles (cycleInput) whose start did not move. For 4 and 5 the marker is the
 *           deleted start/end and is dropped; for 7 it is the new forecast start.
 *  11..14   a temperature, mucus or LH entry in the current cycle: cycleInput[0] is that cycle,
 *           dayInput its observations; it is re-evaluated and the forecast cycles after it.
 *  23..25   a temperature of a past cycle: cycleInput holds that cycle and the next one;
 *           only that cycle is re-evaluated.
 *  others   234.
 * fakeDayOutput is not read back by the app and is left as it is.
 */
#include <jni.h>
#include <stddef.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#include "al_core.h"
#include "com_jalnolor_shecare_common_al_Algorithm.h"

#define AL_TYPE_FIRST_TIME 1
#define AL_TYPE_INPUT_MENSES_START 2
#define AL_TYPE_INPUT_MENSES_END 3
#define AL_TYPE_DELETE_MENSES_START 4
#define AL_TYPE_DELETE_MENSES_END 5
#define AL_TYPE_ADJUST_HEALTH_INFO_DATE 6
#define AL_TYPE_INPUT_MENSES 7 /* also AL_TYPE_ADJUST_FORECAST_DATE */
#define AL_TYPE_CHANGE_MENSES_PERIOD 9
#define AL_TYPE_INPUT_BBT 11
#define AL_TYPE_HISTORY_BBT_INPUT 23
#define AL_TYPE_G1_TO_G2_FIRST_LOGIN 102
#define AL_TYPE_G2_TO_G2_FIRST_LOGIN 202

#define AL_RESULT_OK 0
#define AL_RESULT_REBUILD 234

#define AL_CYCLE_UNUSED (-10L)
#define AL_CYCLE_REJECTED (-100L)
#define AL_CYCLE_INVALID (-99L)

#define CYCLE_CLASS "com/jalnolor/shecare/common/al/CycleUnitDS"

static const struct {
    const char *name;
    size_t offset;
} CYCLE_FIELDS[] = {
    {"cycleNumber", offsetof(AlCycle, cycleNumber)},
    {"cycleEnd", offsetof(AlCycle, cycleEnd)},
    {"cycleType", offsetof(AlCycle, cycleType)},
    {"menstruationStartForecast", offsetof(AlCycle, menstruationStartForecast)},
    {"menstruationEndForecast", offsetof(AlCycle, menstruationEndForecast)},
    {"menstruationStartConfirm", offsetof(AlCycle, menstruationStartConfirm)},
    {"menstruationEndConfirm", offsetof(AlCycle, menstruationEndConfirm)},
    {"BBTRiseDay", offsetof(AlCycle, BBTRiseDay)},
    {"peakDay", offsetof(AlCycle, peakDay)},
    {"ovulationDayForecast", offsetof(AlCycle, ovulationDayForecast)},
    {"ovulationDayLhPeak", offsetof(AlCycle, ovulationDayLhPeak)},
    {"ovulationDayConfirm", offsetof(AlCycle, ovulationDayConfirm)},
    {"ovulationDayUserRecord", offsetof(AlCycle, ovulationDayUserRecord)},
    {"ovulationDayUserRecordBasis", offsetof(AlCycle, ovulationDayUserRecordBasis)},
    {"ovulationDayBBTRise", offsetof(AlCycle, ovulationDayBBTRise)},
    {"ovulationDayNextMenstruation", offsetof(AlCycle, ovulationDayNextMenstruation)},
    {"fertileWindowStartForecast", offsetof(AlCycle, fertileWindowStartForecast)},
    {"fertileWindowEndForecast", offsetof(AlCycle, fertileWindowEndForecast)},
    {"fertileWindowStartConfirm", offsetof(AlCycle, fertileWindowStartConfirm)},
    {"fertileWindowEndConfirm", offsetof(AlCycle, fertileWindowEndConfirm)},
    {"dangerWindowStartForecast", offsetof(AlCycle, dangerWindowStartForecast)},
    {"dangerWindowEndForecast", offsetof(AlCycle, dangerWindowEndForecast)},
    {"dangerWindowStartConfirm", offsetof(AlCycle, dangerWindowStartConfirm)},
    {"dangerWindowEndConfirm", offsetof(AlCycle, dangerWindowEndConfirm)},
    {"nextMenstruationStartForecast", offsetof(AlCycle, nextMenstruationStartForecast)},
    {"nextMenstruationEndForecast", offsetof(AlCycle, nextMenstruationEndForecast)},
    {"nextOvulationDayForecast", offsetof(AlCycle, nextOvulationDayForecast)},
    {"nextFertileWindowStartForecast", offsetof(AlCycle, nextFertileWindowStartForecast)},
    {"nextFertileWindowEndForecast", offsetof(AlCycle, nextFertileWindowEndForecast)},
    {"nextDangerWindowStartForecast", offsetof(AlCycle, nextDangerWindowStartForecast)},
    {"nextDangerWindowEndForecast", offsetof(AlCycle, nextDangerWindowEndForecast)},
};
#define CYCLE_FIELD_COUNT ((int) (sizeof(CYCLE_FIELDS) / sizeof(CYCLE_FIELDS[0])))

typedef struct {
    jclass cls;
    jmethodID init;
    jfieldID ids[CYCLE_FIELD_COUNT];
} CycleBinding;

static int bind_cycle(JNIEnv *env, CycleBinding *b) {
    int i;
    b->cls = (*env)->FindClass(env, CYCLE_CLASS);
    if (b->cls == NULL) {
        return 0;
    }
    b->init = (*env)->GetMethodID(env, b->cls, "<init>", "()V");
    if (b->init == NULL) {
        return 0;
    }
    for (i = 0; i < CYCLE_FIELD_COUNT; i++) {
        b->ids[i] = (*env)->GetFieldID(env, b->cls, CYCLE_FIELDS[i].name, "J");
        if (b->ids[i] == NULL) {
            return 0;
        }
    }
    return 1;
}

static void read_cycle(JNIEnv *env, const CycleBinding *b, jobject obj, AlCycle *c) {
    int i;
    memset(c, 0, sizeof(*c));
    for (i = 0; i < CYCLE_FIELD_COUNT; i++) {
        *(AlTime *) ((char *) c + CYCLE_FIELDS[i].offset) = (AlTime) (*env)->GetLongField(env, obj, b->ids[i]);
    }
}

static void write_cycle(JNIEnv *env, const CycleBinding *b, jobjectArray array, int index, const AlCycle *c) {
    int i;
    jobject obj = (*env)->GetObjectArrayElement(env, array, index);
    if (obj == NULL) {
        obj = (*env)->NewObject(env, b->cls, b->init);
        if (obj == NULL) {
            return;
        }
        (*env)->SetObjectArrayElement(env, array, index, obj);
    }
    for (i = 0; i < CYCLE_FIELD_COUNT; i++) {
        (*env)->SetLongField(env, obj, b->ids[i], (jlong) *(const AlTime *) ((const char *) c + CYCLE_FIELDS[i].offset));
    }
    (*env)->DeleteLocalRef(env, obj);
}

static int read_days(JNIEnv *env, jobjectArray array, int n, AlDay *days) {
    jclass cls;
    jfieldID date, bbt, menses, mucus, ovulation;
    int i;
    int count = 0;
    if (n <= 0) {
        return 0;
    }
    cls = (*env)->FindClass(env, "com/jalnolor/shecare/common/al/DayUnitDSInput");
    if (cls == NULL) {
        return -1;
    }
    date = (*env)->GetFieldID(env, cls, "date", "J");
    bbt = (*env)->GetFieldID(env, cls, "BBT", "F");
    menses = (*env)->GetFieldID(env, cls, "menstruationRecord", "I");
    mucus = (*env)->GetFieldID(env, cls, "cervicalMunusRecord", "I");
    ovulation = (*env)->GetFieldID(env, cls, "ovulationTestResult", "I");
    if (date == NULL || bbt == NULL || menses == NULL || mucus == NULL || ovulation == NULL) {
        return -1;
    }
    for (i = 0; i < n; i++) {
        jobject obj = (*env)->GetObjectArrayElement(env, array, i);
        if (obj == NULL) {
            continue;
        }
        days[count].date = (AlTime) (*env)->GetLongField(env, obj, date);
        days[count].bbt = (float) (*env)->GetFloatField(env, obj, bbt);
        days[count].menses = (int) (*env)->GetIntField(env, obj, menses);
        days[count].mucus = (int) (*env)->GetIntField(env, obj, mucus);
        days[count].ovulation = (int) (*env)->GetIntField(env, obj, ovulation);
        count++;
        (*env)->DeleteLocalRef(env, obj);
    }
    return count;
}

typedef struct {
    jfieldID validCycleCount, averageMenstruationLength, menstruationLengthError, averageCycleLength,
        cycleLengthError, averageLuteumPhaseLength, averageOvulationDay, abnormalCaseAlert;
} UserBinding;

static int bind_user(JNIEnv *env, jobject obj, UserBinding *u) {
    jclass cls = (*env)->GetObjectClass(env, obj);
    u->validCycleCount = (*env)->GetFieldID(env, cls, "validCycleCount", "I");
    u->averageMenstruationLength = (*env)->GetFieldID(env, cls, "averageMenstruationLength", "F");
    u->menstruationLengthError = (*env)->GetFieldID(env, cls, "menstruationLengthError", "F");
    u->averageCycleLength = (*env)->GetFieldID(env, cls, "averageCycleLength", "F");
    u->cycleLengthError = (*env)->GetFieldID(env, cls, "cycleLengthError", "F");
    u->averageLuteumPhaseLength = (*env)->GetFieldID(env, cls, "averageLuteumPhaseLength", "F");
    u->averageOvulationDay = (*env)->GetFieldID(env, cls, "averageOvulationDay", "F");
    u->abnormalCaseAlert = (*env)->GetFieldID(env, cls, "abnormalCaseAlert", "I");
    return u->validCycleCount && u->averageMenstruationLength && u->menstruationLengthError
        && u->averageCycleLength && u->cycleLengthError && u->averageLuteumPhaseLength
        && u->averageOvulationDay && u->abnormalCaseAlert;
}

static void read_user(JNIEnv *env, jobject obj, const UserBinding *u, AlUser *user) {
    user->validCycleCount = (*env)->GetIntField(env, obj, u->validCycleCount);
    user->averageMenstruationLength = (*env)->GetFloatField(env, obj, u->averageMenstruationLength);
    user->menstruationLengthError = (*env)->GetFloatField(env, obj, u->menstruationLengthError);
    user->averageCycleLength = (*env)->GetFloatField(env, obj, u->averageCycleLength);
    user->cycleLengthError = (*env)->GetFloatField(env, obj, u->cycleLengthError);
    user->averageLuteumPhaseLength = (*env)->GetFloatField(env, obj, u->averageLuteumPhaseLength);
    user->averageOvulationDay = (*env)->GetFloatField(env, obj, u->averageOvulationDay);
    user->abnormalCaseAlert = (*env)->GetIntField(env, obj, u->abnormalCaseAlert);
}

static void write_user(JNIEnv *env, jobject obj, const UserBinding *u, const AlUser *user) {
    (*env)->SetIntField(env, obj, u->validCycleCount, user->validCycleCount);
    (*env)->SetFloatField(env, obj, u->averageMenstruationLength, user->averageMenstruationLength);
    (*env)->SetFloatField(env, obj, u->menstruationLengthError, user->menstruationLengthError);
    (*env)->SetFloatField(env, obj, u->averageCycleLength, user->averageCycleLength);
    (*env)->SetFloatField(env, obj, u->cycleLengthError, user->cycleLengthError);
    (*env)->SetFloatField(env, obj, u->averageLuteumPhaseLength, user->averageLuteumPhaseLength);
    (*env)->SetFloatField(env, obj, u->averageOvulationDay, user->averageOvulationDay);
    (*env)->SetIntField(env, obj, u->abnormalCaseAlert, user->abnormalCaseAlert);
}

static int is_valid_cycle(const AlCycle *c) {
    return c->cycleNumber != AL_CYCLE_UNUSED && c->ovulationDayUserRecordBasis != AL_CYCLE_INVALID;
}

/* Ovulation data of a stored cycle that starts on the same day as the period. */
static void merge_stored(AlPeriod *p, const AlCycle *stored, int n) {
    int i;
    for (i = 0; i < n; i++) {
        const AlCycle *c = &stored[i];
        if (!is_valid_cycle(c) || c->menstruationStartConfirm <= 100000
                || al_days_between(c->menstruationStartConfirm, p->start) != 0) {
            continue;
        }
        if (p->ev.bbtRiseDay == 0) {
            p->ev.bbtRiseDay = c->BBTRiseDay;
        }
        if (p->ev.lhOvulation == 0) {
            p->ev.lhOvulation = c->ovulationDayLhPeak;
        }
        if (p->ev.userOvulation == 0) {
            p->ev.userOvulation = c->ovulationDayUserRecord;
        }
        if (p->ev.mucusPeak == 0) {
            p->ev.mucusPeak = c->peakDay;
        }
        return;
    }
}

/* Rebuilds every cycle from the days (types 1, 2..9, 102, 202). */
static int run_rebuild(AlDay *days, int n, const AlCycle *stored, int nStored, AlUser *user,
                       AlTime refDate, AlTime firstPeriod, AlTime firstForecast, AlCycle *out, int max) {
    AlPeriod *periods = (AlPeriod *) calloc((size_t) n + 1, sizeof(AlPeriod));
    AlAverages avg;
    int count;
    int i;
    if (periods == NULL) {
        return 0;
    }
    if (firstPeriod > 0) {
        /* Only the start date is known: no blood days, so the end stays a forecast. */
        periods[0].start = firstPeriod;
        periods[0].lastBlood = firstPeriod;
        count = 1;
    } else {
        count = al_find_periods(days, n, refDate, periods, n);
    }
    for (i = 0; i < count; i++) {
        AlTime until = i + 1 < count ? periods[i + 1].start : 0;
        periods[i].ev = al_find_evidence(days, n, periods[i].start, until, periods[i].lastBlood);
        merge_stored(&periods[i], stored, nStored);
    }
    al_find_pregnancies(days, n, periods, count);
    avg = al_averages(periods, count, user);
    count = al_build_cycles(periods, count, &avg, refDate, firstForecast, 1, out, max);
    free(periods);
    return count;
}

/* The period a stored cycle describes, with the ovulation data the days do not replace. */
static AlPeriod stored_period(const AlCycle *c, const AlDay *days, int n, AlTime until) {
    AlPeriod p;
    int i;
    int bbt = 0, lh = 0, user = 0, mucus = 0;
    memset(&p, 0, sizeof(p));
    p.start = c->menstruationStartConfirm;
    p.end = c->menstruationEndConfirm > 100000 ? c->menstruationEndConfirm : 0;
    p.lastBlood = p.end > 0 ? p.end : p.start;
    p.closed = p.end > 0;
    p.ev = al_find_evidence(days, n, p.start, until, p.lastBlood);
    for (i = 0; i < n; i++) {
        bbt |= days[i].bbt > 0.0f;
        lh |= (days[i].ovulation & (AL_OVU_LH | AL_OVU_LH_BIT8)) != 0;
        user |= (days[i].ovulation & AL_OVU_USER) != 0;
        mucus |= days[i].mucus > 0;
    }
    if (!bbt) {
        p.ev.bbtRiseDay = c->BBTRiseDay;
    }
    if (!lh) {
        p.ev.lhOvulation = c->ovulationDayLhPeak;
    }
    if (!user) {
        p.ev.userOvulation = c->ovulationDayUserRecord;
    }
    if (!mucus) {
        p.ev.mucusPeak = c->peakDay;
    }
    return p;
}

static int is_rebuild_type(int type) {
    return type == AL_TYPE_G1_TO_G2_FIRST_LOGIN || type == AL_TYPE_G2_TO_G2_FIRST_LOGIN
        || (type >= AL_TYPE_INPUT_MENSES_START && type <= AL_TYPE_INPUT_MENSES)
        || type == AL_TYPE_CHANGE_MENSES_PERIOD;
}

/* Runs one request; returns the result code and the number of cycles in *count. */
static int run(int type, AlDay *days, int n, const AlCycle *stored, int nStored, AlUser *user,
               AlTime virtualDate, AlCycle *out, int max, int *count, int *userChanged) {
    AlTime now = (AlTime) time(NULL);
    AlTime refDate = virtualDate > 0 && type != AL_TYPE_FIRST_TIME ? virtualDate : now;
    int i;

    *count = 0;
    *userChanged = 0;
    if (type == AL_TYPE_FIRST_TIME) {
        if (virtualDate <= 0) {
            return AL_RESULT_REBUILD;
        }
        *count = run_rebuild(days, 0, stored, 0, user, refDate, virtualDate, 0, out, max);
        *userChanged = 1;
        return AL_RESULT_OK;
    }
    if (is_rebuild_type(type)) {
        AlTime firstForecast = 0;
        if (type != AL_TYPE_G1_TO_G2_FIRST_LOGIN && type != AL_TYPE_G2_TO_G2_FIRST_LOGIN && nStored < 1) {
            return AL_RESULT_REBUILD; /* nothing stored yet to update */
        }
        for (i = 0; i < n; i++) {
            if (type == AL_TYPE_DELETE_MENSES_START && days[i].menses == AL_MENSES_START) {
                days[i].date = 0; /* the deleted start */
            } else if (type == AL_TYPE_DELETE_MENSES_END && days[i].menses == AL_MENSES_END) {
                days[i].date = 0; /* the deleted end */
            } else if (type == AL_TYPE_INPUT_MENSES && days[i].menses == AL_MENSES_START) {
                firstForecast = days[i].date; /* the forecast moved, not a recorded period */
                days[i].date = 0;
            }
        }
        n = al_normalize_days(days, n);
        *count = run_rebuild(days, n, stored, nStored, user, refDate, 0, firstForecast, out, max);
        *userChanged = 1;
        return AL_RESULT_OK;
    }
    if (type >= AL_TYPE_INPUT_BBT && type <= AL_TYPE_INPUT_BBT + 3) {
        AlUser settings = *user;
        AlAverages avg;
        AlPeriod p;
        if (nStored < 1 || !is_valid_cycle(&stored[0]) || stored[0].menstruationStartConfirm <= 100000) {
            return AL_RESULT_REBUILD;
        }
        n = al_normalize_days(days, n);
        p = stored_period(&stored[0], days, n, 0);
        avg = al_averages(NULL, 0, &settings);
        *count = al_build_cycles(&p, 1, &avg, refDate, 0, stored[0].cycleNumber, out, max);
        return AL_RESULT_OK;
    }
    if (type >= AL_TYPE_HISTORY_BBT_INPUT && type <= AL_TYPE_HISTORY_BBT_INPUT + 2) {
        AlUser settings = *user;
        AlAverages avg;
        AlPeriod p;
        AlTime next;
        if (nStored < 2 || !is_valid_cycle(&stored[0]) || stored[0].menstruationStartConfirm <= 100000) {
            return AL_RESULT_REBUILD;
        }
        next = stored[1].menstruationStartConfirm > 100000 ? stored[1].menstruationStartConfirm : 0;
        n = al_normalize_days(days, n);
        p = stored_period(&stored[0], days, n, next > 0 ? next : stored[1].menstruationStartForecast);
        avg = al_averages(NULL, 0, &settings);
        if (max > 0) {
            al_fill_cycle(&out[0], stored[0].cycleNumber, &p, next, &avg);
            *count = 1;
        }
        return AL_RESULT_OK;
    }
    return AL_RESULT_REBUILD;
}

static int array_length(JNIEnv *env, jobjectArray array, jint declared) {
    int length;
    if (array == NULL || declared <= 0) {
        return 0;
    }
    length = (int) (*env)->GetArrayLength(env, array);
    return declared < length ? (int) declared : length;
}

JNIEXPORT jint JNICALL Java_com_jalnolor_shecare_common_al_Algorithm_execAL(
        JNIEnv *env, jclass clazz, jint type, jobjectArray dayInput, jint dayInputLen,
        jobjectArray cycleInput, jint cycleInputLen, jobject userData, jlong setVitualDateMilliSec,
        jobjectArray fakeDayOutput, jint fakeDayOutputLen, jobjectArray cycleOutput, jint cycleOutputLen) {
    CycleBinding cycles;
    UserBinding userBinding;
    AlUser user;
    AlDay *days = NULL;
    AlCycle *stored = NULL;
    AlCycle *out = NULL;
    AlCycle unused;
    int nDays = array_length(env, dayInput, dayInputLen);
    int nStored = array_length(env, cycleInput, cycleInputLen);
    int nOut = array_length(env, cycleOutput, cycleOutputLen);
    int count = 0;
    int userChanged = 0;
    int result = AL_RESULT_OK;
    int i;
    AlTime virtualDate = (AlTime) setVitualDateMilliSec;

    (void) clazz;
    (void) fakeDayOutput;
    (void) fakeDayOutputLen;
    if (!bind_cycle(env, &cycles)) {
        return 0;
    }
    if (nOut <= 0) {
        return 0;
    }
    if (userData == NULL || !bind_user(env, userData, &userBinding)) {
        (*env)->ExceptionClear(env);
        memset(&unused, 0, sizeof(unused));
        unused.cycleNumber = AL_CYCLE_REJECTED;
        write_cycle(env, &cycles, cycleOutput, 0, &unused);
        return 0;
    }
    if (virtualDate > 100000000000LL) {
        virtualDate /= 1000; /* a millisecond value; the app passes seconds */
    }
    read_user(env, userData, &userBinding, &user);

    days = (AlDay *) calloc((size_t) nDays + 1, sizeof(AlDay));
    stored = (AlCycle *) calloc((size_t) nStored + 1, sizeof(AlCycle));
    out = (AlCycle *) calloc((size_t) nOut, sizeof(AlCycle));
    if (days == NULL || stored == NULL || out == NULL) {
        free(days);
        free(stored);
        free(out);
        return 0;
    }
    nDays = read_days(env, dayInput, nDays, days);
    if (nDays < 0 || (*env)->ExceptionCheck(env)) {
        free(days);
        free(stored);
        free(out);
        return 0;
    }
    for (i = 0; i < nStored; i++) {
        jobject obj = (*env)->GetObjectArrayElement(env, cycleInput, i);
        if (obj == NULL) {
            stored[i].cycleNumber = AL_CYCLE_UNUSED;
            continue;
        }
        read_cycle(env, &cycles, obj, &stored[i]);
        (*env)->DeleteLocalRef(env, obj);
    }

    result = run((int) type, days, nDays, stored, nStored, &user, virtualDate, out, nOut, &count, &userChanged);

    memset(&unused, 0, sizeof(unused));
    unused.cycleNumber = AL_CYCLE_UNUSED;
    for (i = 0; i < nOut; i++) {
        write_cycle(env, &cycles, cycleOutput, i, i < count ? &out[i] : &unused);
    }
    if (userChanged) {
        write_user(env, userData, &userBinding, &user);
    }
    free(days);
    free(stored);
    free(out);
    return result;
}
