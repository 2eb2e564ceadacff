/*
 * ShecareAlgorithm: the cycle algorithm behind common.al.Algorithm.execAL and com.jalnolor.fam.Fam.
 *
 * All dates are seconds since the epoch, as the app stores them (noon of the local day). Day
 * arithmetic is done in whole days of 86400 seconds, like ALDayOutputList does on the Java side.
 * Dates that are unknown are 0.
 */
#ifndef AL_CORE_H
#define AL_CORE_H

/* Seconds, 64-bit on every target (long is 32-bit on 32-bit Arm). */
typedef long long AlTime;

#define AL_DAY 86400LL

/* menstruationRecord values of DayUnitDSInput */
#define AL_MENSES_NONE 0
#define AL_MENSES_START 255 /* "a period starts on this day" */
#define AL_MENSES_END 254   /* "the period ends on this day" */
#define AL_MENSES_PREGNANCY_END 17 /* the pregnancy's due date, or the day of its birth or loss */
#define AL_MENSES_AFTER_BIRTH 18   /* the day after a birth: postpartum recovery starts */
#define AL_MENSES_AFTER_LOSS 20    /* the day after a pregnancy loss: recovery starts */

/* cycleType of CycleUnitDS */
#define AL_CYCLE_ORDINARY 1
#define AL_CYCLE_PREGNANCY 2   /* from the last period to the pregnancy's end */
#define AL_CYCLE_AFTER_BIRTH 3 /* recovery after a birth, up to the next period */
#define AL_CYCLE_AFTER_LOSS 4  /* recovery after a loss, up to the next period */

/* ovulationTestResult bits of DayUnitDSInput */
#define AL_OVU_USER 0x001   /* the user marked this day as her ovulation day */
#define AL_OVU_LH 0x002     /* positive LH test (as Algorithm.getLHDayInput sends it) */
#define AL_OVU_LH_BIT8 0x100 /* positive LH test as stored in record_info.ovulationInfo */

#define AL_MUCUS_EGG_WHITE 3 /* UserRecordData.MUCUS_TYPE_EGG_WHITE */

/* Plain limits used by the rules (days). */
#define AL_NEW_PERIOD 18         /* blood sooner than this after a period start is spotting */
#define AL_MIN_CYCLE 15          /* shorter or longer recorded cycles are not used for averages */
#define AL_MAX_CYCLE 60
#define AL_MAX_PERIOD 15
#define AL_PERIOD_GAP 2          /* blood days at most this far apart belong to one period */
#define AL_HISTORY 6             /* averages use the last 6 recorded cycles / periods */
#define AL_DEFAULT_CYCLE 28
#define AL_DEFAULT_PERIOD 5
#define AL_DEFAULT_LUTEAL 14
#define AL_MIN_LUTEAL 7
#define AL_MAX_LUTEAL 18
#define AL_FORECAST_DAYS 365     /* forecast cycles cover a year past today / the last period */

/* One observed day (DayUnitDSInput). */
typedef struct {
    AlTime date;
    float bbt;    /* 0 = not measured */
    int menses;   /* AL_MENSES_*; any other positive value is a blood day */
    int mucus;
    int ovulation; /* AL_OVU_* bits */
} AlDay;

/* Mirror of com.jalnolor.shecare.common.al.CycleUnitDS. */
typedef struct {
    AlTime cycleNumber;
    AlTime cycleEnd;
    AlTime cycleType;
    AlTime menstruationStartForecast;
    AlTime menstruationEndForecast;
    AlTime menstruationStartConfirm;
    AlTime menstruationEndConfirm;
    AlTime BBTRiseDay;
    AlTime peakDay;
    AlTime ovulationDayForecast;
    AlTime ovulationDayLhPeak;
    AlTime ovulationDayConfirm;
    AlTime ovulationDayUserRecord;
    AlTime ovulationDayUserRecordBasis;
    AlTime ovulationDayBBTRise;
    AlTime ovulationDayNextMenstruation;
    AlTime fertileWindowStartForecast;
    AlTime fertileWindowEndForecast;
    AlTime fertileWindowStartConfirm;
    AlTime fertileWindowEndConfirm;
    AlTime dangerWindowStartForecast;
    AlTime dangerWindowEndForecast;
    AlTime dangerWindowStartConfirm;
    AlTime dangerWindowEndConfirm;
    AlTime nextMenstruationStartForecast;
    AlTime nextMenstruationEndForecast;
    AlTime nextOvulationDayForecast;
    AlTime nextFertileWindowStartForecast;
    AlTime nextFertileWindowEndForecast;
    AlTime nextDangerWindowStartForecast;
    AlTime nextDangerWindowEndForecast;
} AlCycle;

/* Mirror of com.jalnolor.shecare.common.al.UserUnitDS. */
typedef struct {
    int validCycleCount;
    float averageMenstruationLength;
    float menstruationLengthError;
    float averageCycleLength;
    float cycleLengthError;
    float averageLuteumPhaseLength;
    float averageOvulationDay;
    int abnormalCaseAlert;
} AlUser;

/* What the records of one cycle say about ovulation; 0 = nothing found. */
typedef struct {
    AlTime bbtRiseDay;      /* first of three temperatures above the previous six */
    AlTime lhOvulation;     /* day after the last day of the first positive LH run */
    AlTime userOvulation;   /* the day the user marked */
    AlTime mucusPeak;       /* last day of the first run of egg-white mucus */
} AlEvidence;

/* One period (and the cycle it starts). */
typedef struct {
    AlTime start;
    AlTime lastBlood;   /* last blood day recorded in it (start when none was recorded) */
    AlTime end;         /* confirmed end, 0 while the period may still go on */
    int closed;       /* an end marker was recorded */
    int hasRecords;   /* built from recorded blood days (not from a bare start date) */
    AlEvidence ev;
    AlTime pregnancyEnd; /* a pregnancy began with this period: its due date, birth or loss day */
    int after;        /* AL_MENSES_AFTER_BIRTH or _LOSS once that pregnancy has ended, else 0 */
} AlPeriod;

/* Averages the forecasts use, in whole days. */
typedef struct {
    int cycle;
    int period;
    int luteal;
} AlAverages;

int al_days_between(AlTime from, AlTime to);
AlTime al_add_days(AlTime date, int days);

/* Sorts days by date and merges entries of the same day. Returns the new count. */
int al_normalize_days(AlDay *days, int n);

/* Groups the blood days into periods. refDate decides whether the last period is over. */
int al_find_periods(const AlDay *days, int n, AlTime refDate, AlPeriod *periods, int max);

/* Marks the periods that began a pregnancy (AL_MENSES_PREGNANCY_END days) and how it ended. */
void al_find_pregnancies(const AlDay *days, int n, AlPeriod *periods, int count);

/* Reads the ovulation evidence of the days in [from, until) (until 0 = open end). */
AlEvidence al_find_evidence(const AlDay *days, int n, AlTime from, AlTime until, AlTime periodLastBlood);

/* Ovulation day confirmed by the evidence (user mark, then LH, then temperature), or 0. */
AlTime al_confirmed_ovulation(const AlEvidence *ev);

/* Lengths from the history, falling back on the user's settings; fills the summary in *user. */
AlAverages al_averages(const AlPeriod *periods, int count, AlUser *user);

/* Fills one cycle from its period. nextStart is the next recorded period start (0 = unknown). */
void al_fill_cycle(AlCycle *c, AlTime number, const AlPeriod *p, AlTime nextStart, const AlAverages *avg);

/* Fills a forecast-only cycle starting at start. */
void al_fill_forecast_cycle(AlCycle *c, AlTime number, AlTime start, const AlAverages *avg);

/*
 * Builds every cycle from the periods: one per period (a pregnancy's ended by a recovery cycle),
 * then forecast cycles up to a year past max(refDate, last start), none during a pregnancy. firstForecast, when not 0, moves the first forecast start there.
 * Writes at most max cycles, keeping the newest; returns the count.
 */
int al_build_cycles(const AlPeriod *periods, int count, const AlAverages *avg, AlTime refDate,
                    AlTime firstForecast, AlTime firstNumber, AlCycle *out, int max);

#endif
