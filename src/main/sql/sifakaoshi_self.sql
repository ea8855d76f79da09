-- Empty user database bundled as res/raw/sifakaoshi_self (built by the aapt step of pom.xml).
-- Tables match the DAOs of com.callatra.bean.DaoMaster; user_version is its SCHEMA_VERSION.
PRAGMA user_version = 1;
BEGIN TRANSACTION;
CREATE TABLE "favorites" (
  "question_id" INTEGER PRIMARY KEY,
  "chapter_parent_id" TEXT,
  "chapter_id" TEXT,
  "year" TEXT,
  "cate_num" INTEGER,
  "year_num" INTEGER,
  "unit" TEXT
);
CREATE TABLE "wrong" (
  "question_id" INTEGER PRIMARY KEY,
  "chapter_parent_id" TEXT,
  "chapter_id" TEXT,
  "year" TEXT,
  "cate_num" INTEGER,
  "year_num" INTEGER,
  "unit" TEXT
);
CREATE TABLE "notes" (
  "question_id" INTEGER PRIMARY KEY,
  "chapter_parent_id" TEXT,
  "chapter_id" TEXT,
  "year" TEXT,
  "cate_num" INTEGER,
  "year_num" INTEGER,
  "content" TEXT,
  "unit" TEXT
);
CREATE TABLE "answered_question" (
  "question_id" INTEGER PRIMARY KEY,
  "answer" TEXT,
  "chapter_parent_id" TEXT,
  "chapter_id" TEXT,
  "is_right" TEXT,
  "right_answer" TEXT,
  "number" TEXT,
  "unit" TEXT,
  "year" TEXT,
  "number_number" INTEGER,
  "subject_name" TEXT
);
CREATE TABLE "question_data_statistics" (
  "question_id" INTEGER PRIMARY KEY,
  "comment_count" INTEGER NOT NULL,
  "all_right_count" INTEGER NOT NULL,
  "all_wrong_count" INTEGER NOT NULL,
  "right_count" INTEGER NOT NULL,
  "wrong_count" INTEGER NOT NULL
);
CREATE TABLE "submit_answered_question" (
  "question_id" INTEGER PRIMARY KEY,
  "answer" TEXT,
  "is_right" TEXT
);
CREATE TABLE "submit_notes" (
  "question_id" INTEGER PRIMARY KEY,
  "content" TEXT
);
CREATE TABLE "submit_favorites" (
  "question_id" INTEGER PRIMARY KEY
);
COMMIT;
