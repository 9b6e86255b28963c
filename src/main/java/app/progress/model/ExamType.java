/*
 * Lists the exam families as named constants, each identified only by its name.
 */
package app.progress.model;

public enum ExamType {
   ACT,
   DENTAL,
   ASVAB,
   MBLEX,
   PMP,
   REAL_ESTATE,
   PTCE,
   PTCB,
   SERVSAFE,
   COMPTIA,
   MCAT,
   NCLEX_PN,
   NCLEX_RN,
   US_POSTAL,
   CDL,
   CMA,
   GMAT,
   LSAT,
   EMT,
   CNA,
   TEAS;
   
   private ExamType() {
   }
}
